/*
 * Helpers for Robolectric screen tests. waitFor drives the main looper, with short real sleeps,
 * until a condition holds. install registers a fake package with the shadow package manager. track
 * and closeAll keep activity controllers in a static list so a test's activities can be destroyed
 * afterwards. resetSelection empties the static AppSelection collections and flags. Both the
 * controller list and the selection are static, so they carry over into the next test until
 * closeAll and resetSelection clear them.
 */
package ru.welbelix.bravitor.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.AppSelection;
import app.prefs2.PrefsHelper;

/** Helpers shared by the screen tests. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, while background coroutines finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop makes at most 200 tries, each with a 10 ms sleep and up to 10 ms of looper
        // time, so it gives up after roughly four seconds of real plus simulated time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idle() runs only the tasks that are already due. The sleep before it gives
            // background work time to post its results.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                // The clock is moved on only while the condition is still false. This lets delayed
                // main-thread tasks fire without moving time past a condition that already holds.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        }
        // The final check fails the test if all 200 tries ran out without the condition becoming
        // true.
        assertTrue("condition never held", condition.getAsBoolean());
    }

    /** Installs an app on the test device. */
    public static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The flags are replaced outright, so the package is either a plain system app or has no
        // flags at all.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * This list is static and outlives a single test until closeAll clears it.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Keeps the activity, to be destroyed after the test. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /**
     * Destroys the test's activities, so that their observers of the static selection do not
     * outlive it.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : controllers) {
            // Activities that a test has already destroyed are skipped, so they are not driven
            // through pause, stop and destroy a second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
    }

    /** The selection is static: every test starts from an empty one. */
    public static void resetSelection() {
        AppSelection.selectedApps.clear();
        AppSelection.customSelectedApps.clear();
        AppSelection.selectedMarkets.clear();
        AppSelection.customSelectedMarkets.clear();
        AppSelection.apps.clear();
        AppSelection.markets.clear();
        AppSelection.appsChanged.set(false);
        AppSelection.marketsChanged.set(false);
        // This flag is set to false together with the selection flags.
        PrefsHelper.initialized.set(false);
    }
}
