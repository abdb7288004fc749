/*
 * Tests backup and restore of the app and store selection from MainActivity's buttons. A click
 * opens a document picker, answerPicker sends back the result the system would, and a background
 * job writes or reads a file in which every line is Base64 text. The decoded file holds a version
 * line, then key and value pairs, then "eof"; backup() builds such files and decodedLines reads
 * them back. The tests check toasts, the static AppSelection lists, the saved preferences and the
 * buttons being disabled and enabled again. The last three tests run ImportSettingsJob and
 * ExportSettingsJob directly through invokeSuspend and read their boolean result from a Ref.
 */
package ru.welbelix.bravitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bravitor.InstallerPackages;
import app.prefs.AppSelection;
import app.prefs.ExportSettingsJob;
import app.prefs.ImportSettingsJob;
import app.prefs2.PrefsHelper;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Screens.resetSelection();
        // Seeded before the activity starts, so MainActivity loads two apps and one store.
        PrefsHelper.putStringSetting(RuntimeEnvironment.getApplication(), "PREF_SELECTED_APPS", "org.example.one,org.example.two");
        PrefsHelper.putStringSetting(RuntimeEnvironment.getApplication(), "PREF_SELECTED_MARKETS", "com.android.vending");
        activity = Screens.track(Robolectric.buildActivity(MainActivity.class)).setup().get();
        // An enabled tvApps marks the end of MainActivity's loading.
        Screens.waitFor(() -> activity.binding.tvApps.isEnabled());
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * NO_WRAP keeps each encoded value on a single line, as the file format needs.
     */
    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Each argument becomes one Base64 line, and an empty argument becomes a blank line.
     */
    private File backup(String... lines) throws Exception {
        File file = folder.newFile();
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line.isEmpty() ? "" : encode(line)).append('\n');
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Answers the document picker that the click opened, as the system would. */
    private void answerPicker(Uri uri) throws Exception {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // A null uri stands for the user cancelling: RESULT_CANCELED with no data.
        Intent data = uri == null ? null : new Intent().setData(uri);
        // The result goes back with the intent that was started, as the system would send it.
        Shadows.shadowOf(activity).receiveResult(request.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    private void waitForToast(String text) throws Exception {
        // Polls because the job reports its outcome from the background.
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Decodes every line of a written file so the tests can compare it with plain text.
     */
    private static List<String> decodedLines(File file) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath())) {
            lines.add(new String(Base64.decode(line, Base64.NO_WRAP), StandardCharsets.UTF_8));
        }
        return lines;
    }

    @Test
    public void backupWritesTheVersionTwoFileOrToastsItsFailure() throws Exception {
        // The file does not exist yet; the backup creates it.
        File file = new File(folder.getRoot(), "bravitor.dat");
        activity.binding.tvBackup.performClick();
        answerPicker(Uri.fromFile(file));
        waitForToast("Backup saved");
        // Empty custom lists are written as "na".
        assertEquals(Arrays.asList("2", "PREF_SELECTED_APPS", "org.example.one,org.example.two", "PREF_CUSTOM_SELECTED_APPS", "na",
                "PREF_SELECTED_MARKETS", "com.android.vending", "PREF_CUSTOM_SELECTED_MARKETS", "na", "eof"), decodedLines(file));

        activity.binding.tvBackup.performClick();
        // The parent directory does not exist, so the write fails and the failure is shown in a
        // toast.
        answerPicker(Uri.fromFile(new File(folder.getRoot(), "missing/bravitor.dat")));
        waitForToast("Backup failed");
    }

    @Test
    public void restoreOfVersionTwoReplacesTheListsAndSavesThem() throws Exception {
        File file = backup("2", "PREF_SELECTED_APPS", "org.example.three", "PREF_CUSTOM_SELECTED_APPS", "org.custom.a,org.custom.b",
                "PREF_SELECTED_MARKETS", "na", "PREF_CUSTOM_SELECTED_MARKETS", "org.store.x", "eof");
        activity.binding.tvRestore.performClick();
        // Clicking disables the controls until the picker answers.
        assertFalse(activity.binding.tvApps.isEnabled());
        assertFalse(activity.binding.tvRestore.isEnabled());
        answerPicker(Uri.fromFile(file));
        waitForToast("Selection restored");

        assertEquals(Arrays.asList("org.example.three"), AppSelection.selectedApps);
        assertEquals(Arrays.asList("org.custom.a", "org.custom.b"), AppSelection.customSelectedApps);
        assertEquals(new ArrayList<>(), AppSelection.selectedMarkets);
        assertEquals(Arrays.asList("org.store.x"), AppSelection.customSelectedMarkets);
        // The counts add chosen and custom entries: 1 + 2 = 3 apps and 0 + 1 = 1 store.
        assertEquals("3 apps chosen", activity.binding.tvAppsCount.getText().toString());
        assertEquals("1 app store chosen", activity.binding.tvMarketsCount.getText().toString());
        assertEquals("org.custom.a,org.custom.b", PrefsHelper.getStringFromActivity(activity, "PREF_CUSTOM_SELECTED_APPS"));
        assertEquals("org.store.x", PrefsHelper.getStringFromActivity(activity, "PREF_CUSTOM_SELECTED_MARKETS"));
        assertTrue(activity.binding.tvRestore.isEnabled());
    }

    @Test
    public void restoreOfVersionOneResetsTheMarketsAndBadFilesChangeNothing() throws Exception {
        // A version 1 file has no store keys, so this custom store must be cleared and the store
        // list reset to InstallerPackages.
        AppSelection.customSelectedMarkets.add("org.store.x");
        activity.binding.tvRestore.performClick();
        answerPicker(Uri.fromFile(backup("1", "PREF_SELECTED_APPS", "org.example.four", "PREF_CUSTOM_SELECTED_APPS", "na", "eof")));
        waitForToast("Selection restored");
        assertEquals(Arrays.asList("org.example.four"), AppSelection.selectedApps);
        assertEquals(new ArrayList<>(), AppSelection.customSelectedApps);
        assertEquals(InstallerPackages.installerPackages, AppSelection.selectedMarkets);
        assertEquals(new ArrayList<>(), AppSelection.customSelectedMarkets);

        File notBase64 = folder.newFile();
        Files.write(notBase64.toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
        // Three bad inputs: an unknown version 3, a file that does not exist, and text that is not
        // Base64. Each must leave the earlier restore intact and enable the button again.
        for (File bad : new File[]{backup("3", "PREF_SELECTED_APPS", "org.example.five", "eof"), new File(folder.getRoot(), "none"), notBase64}) {
            // Without the reset, the "Restore failed" toast from the previous round would satisfy
            // the wait at once.
            ShadowToast.reset();
            activity.binding.tvRestore.performClick();
            answerPicker(Uri.fromFile(bad));
            waitForToast("Restore failed");
            assertEquals(Arrays.asList("org.example.four"), AppSelection.selectedApps);
            assertTrue(activity.binding.tvRestore.isEnabled());
        }
    }

    @Test
    public void cancelledPickerEnablesTheButtonsAgain() throws Exception {
        activity.binding.tvRestore.performClick();
        assertFalse(activity.binding.tvMarkets.isEnabled());
        answerPicker(null);
        assertTrue(activity.binding.tvMarkets.isEnabled());
        assertTrue(activity.binding.tvApps.isEnabled());
    }

    /**
     * Runs the import synchronously on the test thread; result.element ends up as the boolean
     * success flag.
     */
    private Ref.ObjectRef importFile(File file) {
        Ref.ObjectRef result = new Ref.ObjectRef();
        new ImportSettingsJob(result, activity, Uri.fromFile(file), null).invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Test
    public void theVersionLineMustBeAWholeNumberThatFitsAnInt() throws Exception {
        // Rejected versions: trailing letters, empty, a lone sign, a value beyond int range, a
        // negative number and a decimal. The selection must stay empty after each.
        for (String version : new String[]{"2x", "", "+", "99999999999", "-2", "1.0"}) {
            Screens.resetSelection();
            assertEquals(version, false, importFile(backup(version, "PREF_SELECTED_APPS", "org.example.six", "eof")).element);
            assertEquals(new ArrayList<>(), AppSelection.selectedApps);
        }
        // A leading plus sign is accepted and reads as version 2.
        assertEquals(true, importFile(backup("+2", "PREF_SELECTED_APPS", "org.example.six", "eof")).element);
        assertEquals(Arrays.asList("org.example.six"), AppSelection.selectedApps);
    }

    @Test
    public void valueLinesAreJoinedEmptyLinesSkippedAndNaReadsAsEmpty() throws Exception {
        // The two value lines join with no separator, "org.example.a,org.exa" + "mple.b", to give
        // org.example.a,org.example.b; blank lines are skipped.
        File file = backup("2", "", "PREF_SELECTED_APPS", "org.example.a,org.exa", "mple.b", "", "PREF_CUSTOM_SELECTED_APPS", "na", "eof");
        assertEquals(true, importFile(file).element);
        assertEquals(Arrays.asList("org.example.a", "org.example.b"), AppSelection.selectedApps);
        assertEquals(new ArrayList<>(), AppSelection.customSelectedApps);
    }

    @Test
    public void nothingIsWrittenWhileNoListWasLoadedOrChanged() throws Exception {
        // With both change flags cleared, the export reports false and leaves the file at 0 bytes.
        AppSelection.appsChanged.set(false);
        AppSelection.marketsChanged.set(false);
        File file = folder.newFile();
        Ref.ObjectRef result = new Ref.ObjectRef();
        new ExportSettingsJob(result, activity, Uri.fromFile(file), null).invokeSuspend(Unit.INSTANCE);
        assertEquals(false, result.element);
        assertEquals(0, file.length());
    }
}
