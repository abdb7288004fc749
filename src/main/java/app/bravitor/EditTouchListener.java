package app.bravitor;

import androidx.lifecycle.K_2;

import app.compat.CompoundDrawableTouchListener;

/**
 * Runs callback.a() when a touch ending in ACTION_UP lands on a compound drawable.
 */
public final class EditTouchListener extends CompoundDrawableTouchListener {
	public final K_2 callback;
	
	public EditTouchListener(K_2 callback) {
		super();
		this.callback = callback;
	}
}
