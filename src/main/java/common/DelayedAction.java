package common;

import android.view.View;

/** Clears the view's focus once the keyboard has been hidden. */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final View view;

    public DelayedAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.clearFocus();
        }
    }
}
