/*
 * Adapts a KeyDispatchDialog to KeyEventDispatcher.Component by passing each key event to the
 * dialog's superDispatchKeyEvent and returning its result.
 */
package app.util;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyForwarder implements KeyEventDispatcher.Component {
    public final KeyDispatchDialog handler;
    public KeyForwarder(KeyDispatchDialog handler) {
        this.handler = handler;
    }
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return handler.superDispatchKeyEvent(event);
    }
}
