package app.pelvelia;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import android.widget.Toast;

import app.prefs.AppSelection;
import app.prefs.ContextLaunch;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ru.welbelix.bravitor.ui.MainActivity;

/**
 * Receives the Boolean result of a download task. Mode 0 only reports success or failure as a
 * short toast, since duration 0 is Toast.LENGTH_SHORT.
 */
public final class Callback extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public Callback(MainActivity mainActivity, int i) {
        super(1);
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                Toast.makeText(mainActivity, ((Boolean) obj).booleanValue() ? 2131755059 : 2131755058, 0).show();
                return Unit.INSTANCE;
            // On success, other modes start ContextLaunch with StateAction mode 0 as its callback;
            // on failure they show a toast. updateEnabledState runs in both cases.
            default:
                if (((Boolean) obj).booleanValue()) {
                    ArrayList apps = AppSelection.apps;
                    StateAction stateAction = new StateAction(mainActivity, 0);
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContextLaunch(mainActivity, stateAction, null));
                } else {
                    Toast.makeText(mainActivity, 2131755072, 0).show();
                }
                int idle = MainActivity.STATE_IDLE;
                mainActivity.updateEnabledState();
                return Unit.INSTANCE;
        }
    }
}
