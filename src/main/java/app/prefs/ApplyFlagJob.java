package app.prefs;

import app.pelvelia.Callback;

/**
 * Hands the stored boolean result to the callback.
 */
public final class ApplyFlagJob extends L0.f implements R0.p_2 {
    public final Callback callback;
    public final S0.g_2 resultHolder;
    public ApplyFlagJob(Callback callback, S0.g_2 resultHolder, J0.d_2 continuation) {
        super(continuation);
        this.callback = callback;
        this.resultHolder = resultHolder;
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        Z0.s_2 scope = (Z0.s_2) obj;
        ApplyFlagJob persistFlagJob = (ApplyFlagJob) a((J0.d_2) obj2, scope);
        G0.f unit = G0.f.c;
        persistFlagJob.g(unit);
        return unit;
    }

    @Override
    public final Object g(Object obj) {
        A.h_2.i0(obj);
        // Throws ClassCastException if the holder does not contain a Boolean.
        Boolean persisted = (Boolean) resultHolder.a;
        callback.onResult(persisted);
        return G0.f.c;
    }

    @Override
    public final J0.d_2 a(J0.d_2 completion, Object obj) {
        return new ApplyFlagJob(callback, resultHolder, completion);
    }
}
