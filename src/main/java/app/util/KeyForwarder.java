package app.util;

import android.view.KeyEvent;

import app.util.g_2;

/**
 * Passes each key event straight to the wrapped handler and returns its result unchanged.
 */
public final class KeyForwarder implements I.m_2 {
    public final g_2 handler;
    public KeyForwarder(g_2 handler) {
        this.handler = handler;
    }
    @Override
    public final boolean e(KeyEvent event) {
        return handler.k(event);
    }
}
