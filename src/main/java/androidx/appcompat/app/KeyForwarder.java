package androidx.appcompat.app;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

/**
 * Passes each key event straight to the wrapped handler and returns its result unchanged.
 */
public final class KeyForwarder implements KeyEventDispatcher.Component {
    public final AppCompatDialog handler;
    public KeyForwarder(AppCompatDialog handler) {
        this.handler = handler;
    }
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return handler.superDispatchKeyEvent(event);
    }
}
