/*
 * Action with no arguments, run for MainActivity. Mode 0 shows the short restore-done toast, and
 * any other mode refreshes the activity through updateEnabledState. Callback creates mode 0 after
 * a successful restore.
 */
package app.pelvelia;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ru.welbelix.bravitor.ui.MainActivity;
import ru.welbelix.bravitor.R;

public final class StateAction extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public StateAction(MainActivity mainActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                Toast.makeText(mainActivity, R.string.restore_done, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            default:
                mainActivity.updateEnabledState();
                return Unit.INSTANCE;
        }
    }
}
