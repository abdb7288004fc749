package app.prefs;

import ru.welbelix.bravitor.ui.MainActivity;

import app.storage.PrefsHelper;

/**
 * Reads the stored selected-apps list for the given activity.
 */
public final class LoadSelectedAppsJob  extends L0.f  implements R0.p_2 {
    public LoadSelectedAppsJob(MainActivity activity, J0.d_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    public final MainActivity activity;
    @Override
    public final Object c(Object obj, Object completion) {
        Z0.s_2 scope = (Z0.s_2) obj;
         LoadSelectedAppsJob selectedAppsJob = (LoadSelectedAppsJob) a((J0.d_2) completion, scope);
        G0.f loaded = G0.f.c;
        return selectedAppsJob.g(loaded);
    }

    @Override
    public final Object g(Object obj) {
        A.h_2.i0(obj);
        // The key has to match the one used by the exporter and importer.
        return PrefsHelper.readSelection(activity, "PREF_SELECTED_APPS");
    }

   @Override
   public final J0.d_2 a(J0.d_2 completion, Object obj) {
        return new LoadSelectedAppsJob(activity, completion);
    }
}
