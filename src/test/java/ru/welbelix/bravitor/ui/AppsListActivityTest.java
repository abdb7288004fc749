/*
 * Runs AppsListActivity under Robolectric against a fake set of installed packages, checking row
 * order, system-app filtering, search, saving the checked rows, the custom text mode and the
 * permission note. setUp clears the static AppSelection lists, sets the note counter, and installs
 * four packages before any screen opens, because the screen reads both the selection and the
 * package list when it starts. open() builds the screen from intent extras and, in list mode,
 * waits for the list that is filled in the background. shownPackages reads the adapter data, while
 * row reads only laid-out views, so tests wait for a row before touching it. Screens tracks every
 * controller so close() can tear them all down.
 */
package ru.welbelix.bravitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppInfo;
import app.prefs.AppSelection;
import app.prefs2.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {

    @After
    public void close() {
        // Finishes every controller that Screens.track registered during the test, so no activity
        // outlives it.
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        // AppSelection keeps its lists in static fields, so without this reset one test's choices
        // would carry into the next.
        Screens.resetSelection();
        // The note has been shown three times already, unless a test says otherwise.
        PrefsHelper.putIntSetting(3, RuntimeEnvironment.getApplication(), "PREF_APPS_LIST_PERMISSION_NOTE");
        // The third argument marks a system app: Camera and Play Store stay hidden until
        // showSystemApps is ticked. As the expected lists show, the app's own package
        // ru.welbelix.bravitor also appears next to these four.
        Screens.install("com.example.notes", "Notes", false);
        Screens.install("com.example.maps", "Maps", false);
        Screens.install("org.example.camera", "Camera", true);
        Screens.install("com.android.vending", "Play Store", true);
    }

    /**
     * In custom mode the list is hidden and never filled, so waiting on it would never end; that
     * is why the wait is skipped when custom is true.
     */
    private static AppsListActivity open(boolean markets, boolean custom) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsListActivity.class)
                .putExtra("EXTRA_MARKETS", markets).putExtra("EXTRA_CUSTOM_INPUT", custom);
        AppsListActivity activity = Screens.track(Robolectric.buildActivity(AppsListActivity.class, intent)).setup().get();
        if (!custom) {
            // Both conditions are needed: shownList can be filled before the RecyclerView has laid
            // out any child, and row() sees only laid-out children.
            Screens.waitFor(() -> !activity.adapter.shownList.isEmpty() && activity.binding.list.getChildCount() > 0);
        }
        return activity;
    }

    /**
     * Reads the adapter's filtered and ordered data rather than views, so it also covers rows that
     * are not laid out.
     */
    private static List<String> shownPackages(AppsListActivity activity) {
        List<String> packages = new ArrayList<>();
        for (Object item : activity.adapter.shownList) {
            packages.add(((AppInfo) item).packageName);
        }
        return packages;
    }

    /**
     * Matches on the package label of each laid-out child and returns null when the app is
     * filtered out or not yet bound; callers wait for a non-null result first.
     */
    private static View row(AppsListActivity activity, String packageName) {
        for (int i = 0; i < activity.binding.list.getChildCount(); i++) {
            View row = activity.binding.list.getChildAt(i);
            if (((TextView) row.findViewById(ru.welbelix.bravitor.R.id.app_package)).getText().toString().equals(packageName)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void appsModeListsInstalledAppsSelectedFirstAndSystemAppsOnRequest() throws Exception {
        // Set before opening because the screen reads the selection when it starts.
        AppSelection.selectedApps.add("com.example.notes");
        AppsListActivity activity = open(false, false);
        assertEquals("Apps", activity.getSupportActionBar().getTitle().toString());
        // Notes is chosen, so it leads; the system apps stay hidden; the rest follow by name.
        assertEquals(Arrays.asList("com.example.notes", "ru.welbelix.bravitor", "com.example.maps"), shownPackages(activity));
        View notes = row(activity, "com.example.notes");
        assertEquals("Notes", ((TextView) notes.findViewById(ru.welbelix.bravitor.R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) notes.findViewById(ru.welbelix.bravitor.R.id.app_icon)).getDrawable());
        assertTrue(((CheckBox) notes.findViewById(ru.welbelix.bravitor.R.id.app_checkbox)).isChecked());
        assertFalse(((CheckBox) row(activity, "com.example.maps").findViewById(ru.welbelix.bravitor.R.id.app_checkbox)).isChecked());
        assertEquals(View.GONE, notes.findViewById(ru.welbelix.bravitor.R.id.system_badge).getVisibility());

        // The list is rebuilt in the background; 5 is the three visible entries plus Camera and
        // Play Store.
        activity.binding.showSystemApps.setChecked(true);
        Screens.waitFor(() -> activity.adapter.shownList.size() == 5);
        assertTrue(shownPackages(activity).contains("org.example.camera"));
        // The badge can only be checked once the camera row has been bound to a view.
        Screens.waitFor(() -> row(activity, "org.example.camera") != null);
        assertEquals(View.VISIBLE, row(activity, "org.example.camera").findViewById(ru.welbelix.bravitor.R.id.system_badge).getVisibility());
    }

    @Test
    public void marketsModeUsesTheMarketsSelectionAndItsTitle() throws Exception {
        // Notes is chosen only for the apps list, so in markets mode it gets no priority and sorts
        // last, unselected.
        AppSelection.selectedApps.add("com.example.notes");
        AppSelection.selectedMarkets.add("com.android.vending");
        AppsListActivity activity = open(true, false);
        assertEquals("App stores", activity.getSupportActionBar().getTitle().toString());
        // A chosen system app is shown even while system apps are hidden.
        assertEquals(Arrays.asList("com.android.vending", "ru.welbelix.bravitor", "com.example.maps", "com.example.notes"),
                shownPackages(activity));
        // The selected flag follows the markets list: the first entry, Play Store, is set, and the
        // last, Notes, is not.
        assertTrue(((AppInfo) activity.adapter.shownList.get(0)).selected);
        assertFalse(((AppInfo) activity.adapter.shownList.get(3)).selected);
    }

    @Test
    public void searchFiltersByNameOrPackageAndTheClearIconEmptiesIt() throws Exception {
        AppsListActivity activity = open(false, false);
        // The field needs a real width before the tap on its clear icon below can be aimed.
        Screens.waitFor(() -> activity.binding.searchField.getWidth() > 0);
        // Matching ignores case: "MAP" finds the name Maps.
        activity.binding.searchField.setText("MAP");
        assertEquals(Arrays.asList("com.example.maps"), shownPackages(activity));
        // The query also matches inside package names, again ignoring case, so "example.NO" picks
        // only com.example.notes.
        activity.binding.searchField.setText("example.NO");
        assertEquals(Arrays.asList("com.example.notes"), shownPackages(activity));
        // Index 2 is the end drawable, the clear icon, which is present while the field has text.
        assertNotNull(activity.binding.searchField.getCompoundDrawables()[2]);

        // A tap on the clear icon at the field's end.
        TextView field = activity.binding.searchField;
        // An end drawable is drawn just inside the right padding, so this point is 2 pixels inside
        // its right edge; with width 500 and paddingRight 16 the tap lands at x 482.
        float x = field.getWidth() - field.getPaddingRight() - 2;
        float y = field.getHeight() / 2f;
        // A down and an up are both sent, so a listener acting on either event sees a full tap.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
        // With no query the list is back to the three non-system entries.
        assertEquals(3, activity.adapter.shownList.size());
    }

    @Test
    public void savingTheCheckedRowsStoresTheSelectionAndClosesTheScreen() throws Exception {
        // MainActivity is started first so it can show the new count after the save; an enabled
        // tvApps means its loading has finished.
        MainActivity main = Screens.track(Robolectric.buildActivity(MainActivity.class)).setup().get();
        Screens.waitFor(() -> main.binding.tvApps.isEnabled());
        AppsListActivity activity = open(false, false);
        ((CheckBox) row(activity, "com.example.maps").findViewById(ru.welbelix.bravitor.R.id.app_checkbox)).performClick();
        // Saving writes the selection and finishes the screen; the wait lets the background save
        // complete.
        activity.binding.saveButton.performClick();
        Screens.waitFor(activity::isFinishing);

        // Notes was reset in setUp, so the checked Maps is the whole selection.
        assertEquals(Arrays.asList("com.example.maps"), AppSelection.selectedApps);
        assertEquals("com.example.maps", PrefsHelper.getStringFromActivity(main, "PREF_SELECTED_APPS"));
        // The main screen updates its count on its own after the save, so the test polls for the
        // text.
        Screens.waitFor(() -> main.binding.tvAppsCount.getText().toString().equals("1 app chosen"));

        // A new screen must rebuild the order from the saved selection, putting Maps first and
        // checked.
        AppsListActivity reopened = open(false, false);
        assertEquals("com.example.maps", ((AppInfo) reopened.adapter.shownList.get(0)).packageName);
        Screens.waitFor(() -> row(reopened, "com.example.maps") != null);
        assertTrue(((CheckBox) row(reopened, "com.example.maps").findViewById(ru.welbelix.bravitor.R.id.app_checkbox)).isChecked());
    }

    @Test
    public void customInputModeEditsTheCustomList() throws Exception {
        // Custom entries are edited as text, not as rows.
        AppSelection.customSelectedMarkets.addAll(Arrays.asList("org.store.one", "org.store.two"));
        AppsListActivity activity = open(true, true);
        assertEquals(View.VISIBLE, activity.binding.customField.getVisibility());
        assertEquals(View.GONE, activity.binding.list.getVisibility());
        // Entries are shown joined by a comma and a space.
        assertEquals("org.store.one, org.store.two", activity.binding.customField.getText().toString());

        // Input with a newline, spaces and a trailing comma is split on commas, trimmed and
        // stripped of empty parts; org.store.one drops out because it is absent.
        activity.binding.customField.setText("org.store.two,\n org.store.three ,");
        activity.binding.saveButton.performClick();
        Screens.waitFor(activity::isFinishing);
        assertEquals(Arrays.asList("org.store.two", "org.store.three"), AppSelection.customSelectedMarkets);
        // The stored form is joined by commas without spaces; an unstarted MainActivity serves
        // only as the context for reading it.
        assertEquals("org.store.two,org.store.three",
                PrefsHelper.getStringFromActivity(Robolectric.buildActivity(MainActivity.class).get(), "PREF_CUSTOM_SELECTED_MARKETS"));
    }

    @Test
    public void permissionNoteShowsThreeTimesThenOnlyForAnAlmostEmptyList() throws Exception {
        // With the counter at 0, each opening shows the note and counts it, so the fourth opening
        // hides it.
        PrefsHelper.putIntSetting(0, RuntimeEnvironment.getApplication(), "PREF_APPS_LIST_PERMISSION_NOTE");
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, open(false, false).binding.permissionNote.getVisibility());
        }
        assertEquals(View.GONE, open(false, false).binding.permissionNote.getVisibility());
        // A list of at most one app shows it again: the other apps may be hidden from this app.
        for (String packageName : new String[]{"com.example.notes", "com.example.maps", "org.example.camera", "com.android.vending"}) {
            // With all four removed, only the app's own package is left, a list of one.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
        }
        assertEquals(View.VISIBLE, open(false, false).binding.permissionNote.getVisibility());
    }
}
