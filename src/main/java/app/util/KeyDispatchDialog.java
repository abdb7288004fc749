package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The dialog side of KeyForwarder: superDispatchKeyEvent hands a key event to the platform dialog's own dispatch,
 * the step that AppCompat's dialog keeps package-private.
 */
public class KeyDispatchDialog extends Dialog {

    public KeyDispatchDialog(Context context) {
        super(context);
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
