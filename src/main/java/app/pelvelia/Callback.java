/*
 * Turns the Boolean result of a download task into feedback on MainActivity.
 */
package app.pelvelia;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import android.widget.Toast;

import app.prefs.ContextLaunch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.welbelix.bravitor.ui.MainActivity;
import ru.welbelix.bravitor.R;

/**
 * Receives the Boolean result of a download task. Mode 0 only reports success or failure as a
 * short toast.
 */
public final class Callback extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public Callback(MainActivity mainActivity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object result) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The result must be a Boolean; any other type throws ClassCastException.
                Toast.makeText(mainActivity, ((Boolean) result).booleanValue() ? R.string.backup_saved : R.string.backup_failed, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            default:
                // In any mode but 0, a true result launches ContextLaunch on GlobalScope with
                // StateAction mode 0, which shows the restore-done toast. A false result shows
                // restore_failed at once.
                if (((Boolean) result).booleanValue()) {
                    StateAction stateAction = new StateAction(mainActivity, 0);
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContextLaunch(mainActivity, stateAction, null));
                } else {
                    Toast.makeText(mainActivity, R.string.restore_failed, Toast.LENGTH_SHORT).show();
                }
                // This runs in both cases without waiting for the launched coroutine to finish.
                mainActivity.updateEnabledState();
                return Unit.INSTANCE;
        }
    }
}
