package ru.welbelix.bravitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.prefs2.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Before
    public void reset() {
        Screens.resetSelection();
    }

    private static MainActivity start(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.setup().get();
        Screens.waitFor(() -> activity.binding.tvRestoreBackup.isEnabled());
        return activity;
    }

    @Test
    public void startLoadsTheSavedSelectionAndShowsCounts() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        assertEquals("0 apps chosen", activity.binding.tvInfo.getText().toString());
        // No store chosen: the installer list stands in for them.
        assertEquals("19 app stores chosen", activity.binding.tvVersion.getText().toString());

        PrefsHelper.putStringSetting(activity, "PREF_SELECTED_APPS", "org.example.one");
        PrefsHelper.putStringSetting(activity, "PREF_CUSTOM_SELECTED_MARKETS", "org.store.custom");
        PrefsHelper.putStringSetting(activity, "PREF_SELECTED_MARKETS", "com.android.vending");
        MainActivity again = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        assertEquals("1 app chosen", again.binding.tvInfo.getText().toString());
        assertEquals("2 app stores chosen", again.binding.tvVersion.getText().toString());
    }

    @Test
    public void switchesAreSavedAndTheModuleSwitchGovernsEveryControl() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        assertTrue(activity.binding.swhEnable.isChecked());
        assertEquals(View.GONE, activity.binding.groupXposed.getVisibility());

        activity.binding.swhEnable.setChecked(false);
        assertFalse(PrefsHelper.getBooleanFromActivity(activity, "PREF_MODULE_ENABLE", true));
        for (View control : new View[]{activity.binding.tvRestoreBackup, activity.binding.tvSettingsHeader,
                activity.binding.tvAppPermissions, activity.binding.tvPerformBackup, activity.binding.btnEnable,
                activity.binding.swhAppPermRevoke, activity.binding.swhXposedMode, activity.binding.tvThemeLight,
                activity.binding.tvThemeDark, activity.binding.tvThemeSystem}) {
            assertFalse(control.isEnabled());
        }
        activity.binding.swhEnable.setChecked(true);
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_MODULE_ENABLE", false));
        assertTrue(activity.binding.tvRestoreBackup.isEnabled());

        activity.binding.swhAppPermRevoke.setChecked(true);
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_APP_PERM_REVOKE", false));
        activity.binding.swhXposedMode.setChecked(true);
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_XPOSED_MODE", false));
        assertEquals(View.VISIBLE, activity.binding.groupXposed.getVisibility());

        // The saved states come back on the next start.
        MainActivity again = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        assertTrue(again.binding.swhAppPermRevoke.isChecked());
        assertTrue(again.binding.swhXposedMode.isChecked());
        assertEquals(View.VISIBLE, again.binding.groupXposed.getVisibility());
    }

    @Test
    public void themeClickSavesSelectsAppliesAndRecreates() throws Exception {
        ActivityController<MainActivity> controller = Screens.track(Robolectric.buildActivity(MainActivity.class));
        MainActivity activity = start(controller);
        // The view labelled Dark stores -1, night mode "yes".
        activity.binding.tvThemeSystem.performClick();
        assertEquals(-1, PrefsHelper.getIntSetting(activity, "PREF_THEME_MODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Screens.waitFor(() -> controller.get() != activity);
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        Screens.waitFor(() -> recreated.binding != null && recreated.binding.tvRestoreBackup.isEnabled());
        assertTrue(recreated.binding.tvThemeSystem.isSelected());
        assertFalse(recreated.binding.tvThemeLight.isSelected());
        // Recreating loads the selection again without counting it twice.
        assertEquals("0 apps chosen", recreated.binding.tvInfo.getText().toString());
        assertEquals("19 app stores chosen", recreated.binding.tvVersion.getText().toString());

        recreated.binding.tvThemeLight.performClick();
        assertEquals(1, PrefsHelper.getIntSetting(recreated, "PREF_THEME_MODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        Screens.waitFor(() -> controller.get() != recreated);
        controller.get().binding.tvThemeDark.performClick();
        assertEquals(0, PrefsHelper.getIntSetting(recreated, "PREF_THEME_MODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void appAppliesTheSavedThemeAtStart() {
        App app = (App) RuntimeEnvironment.getApplication();
        PrefsHelper.putIntSetting(-1, app, "PREF_THEME_MODE");
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        PrefsHelper.putIntSetting(1, app, "PREF_THEME_MODE");
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void buttonsOpenTheListScreenWithTheirExtras() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        activity.binding.tvRestoreBackup.performClick();
        Intent apps = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsListActivity.class.getName(), apps.getComponent().getClassName());
        assertFalse(apps.getBooleanExtra("EXTRA_CUSTOM_INPUT", true));
        assertFalse(apps.getBooleanExtra("EXTRA_MARKETS", false));

        activity.binding.tvSettingsHeader.performClick();
        Intent custom = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(custom.getBooleanExtra("EXTRA_CUSTOM_INPUT", false));
        assertFalse(custom.getBooleanExtra("EXTRA_MARKETS", false));

        activity.binding.btnEnable.performClick();
        Intent markets = Shadows.shadowOf(activity).getNextStartedActivity();
        assertFalse(markets.getBooleanExtra("EXTRA_CUSTOM_INPUT", true));
        assertTrue(markets.getBooleanExtra("EXTRA_MARKETS", false));
    }

    @Test
    public void exactlyOneThemeViewIsSelectedForAnyStoredValue() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        int[][] expected = {{1, 1, 0, 0}, {0, 0, 1, 0}, {-1, 0, 0, 1}, {5, 0, 1, 0}};
        for (int[] row : expected) {
            activity.updateThemeMode(row[0]);
            assertEquals(row[1] == 1, activity.binding.tvThemeLight.isSelected());
            assertEquals(row[2] == 1, activity.binding.tvThemeDark.isSelected());
            assertEquals(row[3] == 1, activity.binding.tvThemeSystem.isSelected());
        }
    }
}
