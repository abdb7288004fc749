package app.util;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

import app.util.g_2;

/**
 * Passes each key event straight to the wrapped handler and returns its result unchanged.
 */
public final class KeyForwarder implements KeyEventDispatcher.Component {
    public final g_2 handler;
    public KeyForwarder(g_2 handler) {
        this.handler = handler;
    }
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return handler.k(event);
    }
}
