package app.bravitor;

import androidx.lifecycle.LifecycleAction;

import app.compat.CompoundDrawableTouchListener;

/**
 * Runs callback.invoke() when a touch ending in ACTION_UP lands on a compound drawable.
 */
public final class EditTouchListener extends CompoundDrawableTouchListener {
	public final LifecycleAction callback;
	
	public EditTouchListener(LifecycleAction callback) {
		super();
		this.callback = callback;
	}
}
