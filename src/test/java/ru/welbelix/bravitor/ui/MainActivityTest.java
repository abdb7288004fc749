/*
 * Checks that MainActivity loads the saved selection and shows the counts, stores its switches and
 * disables every control when the module switch is off, applies a chosen theme by recreating
 * itself, and opens the list screen with the right extras. start() runs the lifecycle and waits
 * until tvApps is enabled, which these tests use as the sign that loading is done. reset() clears
 * the static AppSelection lists before each test, and close() finishes every tracked controller.
 * The theme tests depend on AppCompatDelegate's default night mode, which applies to the whole
 * process and outlasts any single activity.
 */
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

    /**
     * Blocks until the background load has finished, so counts and switches can be read at once.
     */
    private static MainActivity start(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.setup().get();
        Screens.waitFor(() -> activity.binding.tvApps.isEnabled());
        return activity;
    }

    @Test
    public void startLoadsTheSavedSelectionAndShowsCounts() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        // Nothing has been saved yet in this test, so no apps are chosen.
        assertEquals("0 apps chosen", activity.binding.tvAppsCount.getText().toString());
        // No store chosen: the installer list stands in for them.
        assertEquals("19 app stores chosen", activity.binding.tvMarketsCount.getText().toString());

        // These are saved after the first start, so only a new activity picks them up.
        PrefsHelper.putStringSetting(activity, "PREF_SELECTED_APPS", "org.example.one");
        PrefsHelper.putStringSetting(activity, "PREF_CUSTOM_SELECTED_MARKETS", "org.store.custom");
        PrefsHelper.putStringSetting(activity, "PREF_SELECTED_MARKETS", "com.android.vending");
        MainActivity again = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        assertEquals("1 app chosen", again.binding.tvAppsCount.getText().toString());
        // One chosen store plus one custom store gives 2.
        assertEquals("2 app stores chosen", again.binding.tvMarketsCount.getText().toString());
    }

    @Test
    public void switchesAreSavedAndTheModuleSwitchGovernsEveryControl() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        // The module is on by default, and the Xposed group stays hidden until its switch is on.
        assertTrue(activity.binding.swhEnable.isChecked());
        assertEquals(View.GONE, activity.binding.groupXposed.getVisibility());

        activity.binding.swhEnable.setChecked(false);
        // The default passed in is true, so reading false proves a value was written.
        assertFalse(PrefsHelper.getBooleanFromActivity(activity, "PREF_MODULE_ENABLE", true));
        for (View control : new View[]{activity.binding.tvApps, activity.binding.tvCustomApps,
                activity.binding.tvBackup, activity.binding.tvRestore, activity.binding.tvMarkets,
                activity.binding.swhAppPermRevoke, activity.binding.swhXposedMode, activity.binding.tvThemeLight,
                activity.binding.tvThemeSystem, activity.binding.tvThemeDark}) {
            assertFalse(control.isEnabled());
        }
        activity.binding.swhEnable.setChecked(true);
        // The default here is false, so reading true proves the switch saved the new state.
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_MODULE_ENABLE", false));
        assertTrue(activity.binding.tvApps.isEnabled());

        activity.binding.swhAppPermRevoke.setChecked(true);
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_APP_PERM_REVOKE", false));
        activity.binding.swhXposedMode.setChecked(true);
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_XPOSED_MODE", false));
        // Turning on Xposed mode reveals its group at once.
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
        activity.binding.tvThemeDark.performClick();
        // Dark is stored as -1 and mapped to MODE_NIGHT_YES.
        assertEquals(-1, PrefsHelper.getIntSetting(activity, "PREF_THEME_MODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The activity is recreated later, so the test waits until the controller holds a new
        // instance.
        Screens.waitFor(() -> controller.get() != activity);
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        // binding is still null until the new instance has run onCreate.
        Screens.waitFor(() -> recreated.binding != null && recreated.binding.tvApps.isEnabled());
        assertTrue(recreated.binding.tvThemeDark.isSelected());
        assertFalse(recreated.binding.tvThemeLight.isSelected());
        // Recreating loads the selection again without counting it twice.
        assertEquals("0 apps chosen", recreated.binding.tvAppsCount.getText().toString());
        assertEquals("19 app stores chosen", recreated.binding.tvMarketsCount.getText().toString());

        recreated.binding.tvThemeLight.performClick();
        // Light is stored as 1 and mapped to MODE_NIGHT_NO.
        assertEquals(1, PrefsHelper.getIntSetting(recreated, "PREF_THEME_MODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        Screens.waitFor(() -> controller.get() != recreated);
        // The click goes to the newest instance; the stored 0 is read through the older one, which
        // serves only as a context for the shared preferences.
        controller.get().binding.tvThemeSystem.performClick();
        assertEquals(0, PrefsHelper.getIntSetting(recreated, "PREF_THEME_MODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void appAppliesTheSavedThemeAtStart() {
        // Calling onCreate again makes the App apply the stored theme, as it does when the process
        // starts.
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
        activity.binding.tvApps.performClick();
        Intent apps = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsListActivity.class.getName(), apps.getComponent().getClassName());
        assertFalse(apps.getBooleanExtra("EXTRA_CUSTOM_INPUT", true));
        assertFalse(apps.getBooleanExtra("EXTRA_MARKETS", false));

        activity.binding.tvCustomApps.performClick();
        Intent custom = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(custom.getBooleanExtra("EXTRA_CUSTOM_INPUT", false));
        assertFalse(custom.getBooleanExtra("EXTRA_MARKETS", false));

        activity.binding.tvMarkets.performClick();
        Intent markets = Shadows.shadowOf(activity).getNextStartedActivity();
        assertFalse(markets.getBooleanExtra("EXTRA_CUSTOM_INPUT", true));
        assertTrue(markets.getBooleanExtra("EXTRA_MARKETS", false));
    }

    @Test
    public void exactlyOneThemeViewIsSelectedForAnyStoredValue() throws Exception {
        MainActivity activity = start(Screens.track(Robolectric.buildActivity(MainActivity.class)));
        // Each row gives a stored value, then the expected selected state of Light, System and
        // Dark; the unknown value 5 selects System, as 0 does.
        int[][] expected = {{1, 1, 0, 0}, {0, 0, 1, 0}, {-1, 0, 0, 1}, {5, 0, 1, 0}};
        for (int[] row : expected) {
            // Called directly instead of through a click, so only the selected states are checked.
            activity.updateThemeMode(row[0]);
            assertEquals(row[1] == 1, activity.binding.tvThemeLight.isSelected());
            assertEquals(row[2] == 1, activity.binding.tvThemeSystem.isSelected());
            assertEquals(row[3] == 1, activity.binding.tvThemeDark.isSelected());
        }
    }
}
