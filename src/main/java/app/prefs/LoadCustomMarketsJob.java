/*
 * Reads the saved custom market selection string, key "PREF_CUSTOM_SELECTED_MARKETS", from a
 * MainActivity's preferences via PrefsHelper inside a coroutine body. invoke clones the job
 * through create and hands back the string produced by invokeSuspend.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ru.welbelix.bravitor.ui.MainActivity;

import app.prefs2.PrefsHelper;

public final class LoadCustomMarketsJob  extends SuspendLambda implements Function2<Object, Object, Object> {
    public LoadCustomMarketsJob(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final MainActivity activity;
    /**
     * Runs the body synchronously with Unit as the prior result, so nothing suspends here.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
         LoadCustomMarketsJob marketsJob = (LoadCustomMarketsJob) create(scope, (Continuation) completion);
        Unit loaded = Unit.INSTANCE;
        return marketsJob.invokeSuspend(loaded);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return PrefsHelper.getStringFromActivity(activity, "PREF_CUSTOM_SELECTED_MARKETS");
    }

   /**
    * The copy keeps the same activity; only the continuation differs.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
        return new LoadCustomMarketsJob(activity, completion);
    }
}
