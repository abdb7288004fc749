package app.behavior;

import androidx.core.view.ViewCompat;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {
	public ViewOffsetHelper offsetHelper;
	
	
	public ViewOffsetBehavior() {
		
	}

	/**
	 * The value argument is ignored; super always receives 0.
	 */
	public ViewOffsetBehavior(int value) {
		super();
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout layout, View child, int layoutDirection) {
		layoutChild(layout, child, layoutDirection);
		// Created once, bound to the first child laid out, and reused on later layouts.
		if(offsetHelper == null) {
			offsetHelper = new ViewOffsetHelper(child);
		}
		// Record the laid-out position, then move the view back to a zero offset from it.
		offsetHelper.layoutTop = offsetHelper.view.getTop();
		offsetHelper.layoutLeft = offsetHelper.view.getLeft();
		View offsetView = offsetHelper.view;
		// layoutTop and layoutLeft were just read from this same view, so both deltas are 0 here.
		ViewCompat.offsetTopAndBottom(offsetView, 0 - (offsetView.getTop() - offsetHelper.layoutTop));
		ViewCompat.offsetLeftAndRight(offsetView, 0 - (offsetView.getLeft() - offsetHelper.layoutLeft));
		return true;
	}
	
	public void layoutChild(CoordinatorLayout layout, View child, int layoutDirection) {
		layout.onLayoutChild(child, layoutDirection);
	}
}
