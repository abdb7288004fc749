package app.prefs;

import ru.welbelix.bravitor.ui.MainActivity;

import app.storage.PrefsHelper;

/**
 * Reads the stored selected-markets list for the given activity.
 */
public final class LoadSelectedMarketsJob extends L0.f implements R0.p_2 {
    public LoadSelectedMarketsJob(MainActivity activity, J0.d_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    public final MainActivity activity;
    @Override
    public final Object c(Object obj, Object completion) {
        Z0.s_2 scope = (Z0.s_2) obj;
         LoadSelectedMarketsJob selectedMarkets = (LoadSelectedMarketsJob) a((J0.d_2) completion, scope);
        G0.f load = G0.f.c;
        return selectedMarkets.g(load);
    }

    @Override
    public final Object g(Object obj) {
        A.h_2.i0(obj);
        // The key has to match the one used by the exporter and importer.
        return PrefsHelper.readSelection(activity, "PREF_SELECTED_MARKETS");
    }

   @Override
   public final J0.d_2 a(J0.d_2 completion, Object obj) {
        return new LoadSelectedMarketsJob(activity, completion);
    }
}
