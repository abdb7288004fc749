package ru.welbelix.bravitor.ui;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import app.prefs.AppSelection;
import app.prefs2.PrefsHelper;

/** Helpers shared by the screen tests. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, while background coroutines finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition never held", condition.getAsBoolean());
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
        PrefsHelper.initialized.set(false);
    }
}
