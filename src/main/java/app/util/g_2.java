package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The dialog side of KeyForwarder: k hands a key event to the platform dialog's own dispatch,
 * the step that AppCompat's dialog keeps package-private.
 */
public class g_2 extends Dialog {

    public g_2(Context context) {
        super(context);
    }

    public boolean k(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
