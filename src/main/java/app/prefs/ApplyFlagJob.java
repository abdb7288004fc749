/*
 * Coroutine body that hands a Boolean result, stored earlier in a shared Ref holder, to a
 * callback. invoke builds a fresh job through create and runs invokeSuspend at once, which reads
 * the holder and calls the callback.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import app.pelvelia.Callback;

public final class ApplyFlagJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Callback callback;
    public final Ref.ObjectRef resultHolder;
    public ApplyFlagJob(Callback callback, Ref.ObjectRef resultHolder, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.resultHolder = resultHolder;
    }

    /**
     * Runs the body synchronously on a fresh copy and returns Unit, discarding what invokeSuspend
     * returns.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        ApplyFlagJob persistFlagJob = (ApplyFlagJob) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        persistFlagJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The element must be a Boolean or null; any other type makes this cast throw
        // ClassCastException.
        Boolean persisted = (Boolean) resultHolder.element;
        callback.invoke(persisted);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ApplyFlagJob(callback, resultHolder, completion);
    }
}
