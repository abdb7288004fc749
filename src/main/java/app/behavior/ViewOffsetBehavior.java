package app.behavior;

import I.Y_2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.datepicker.m_2;

public abstract class ViewOffsetBehavior extends v.a_2 {
	public m_2 offsetHelper;
	
	
	public ViewOffsetBehavior() {
		
	}

	/**
	 * The value argument is ignored; super always receives 0.
	 */
	public ViewOffsetBehavior(int value) {
		super(0);
	}

	@Override
	public boolean g(CoordinatorLayout layout, View child, int layoutDirection) {
		layoutChild(layout, child, layoutDirection);
		// Created once, bound to the first child laid out, and reused on later layouts.
		if(offsetHelper == null) {
			offsetHelper = new m_2(child);
		}
		// Record the laid-out position, then move the view back to a zero offset from it.
		offsetHelper.c = offsetHelper.b.getTop();
		offsetHelper.d = offsetHelper.b.getLeft();
		View offsetView = offsetHelper.b;
		// c and d were just read from this same view, so both deltas are 0 here.
		Y_2.s(offsetView, 0 - (offsetView.getTop() - offsetHelper.c));
		Y_2.r(offsetView, 0 - (offsetView.getLeft() - offsetHelper.d));
		return true;
	}
	
	public void layoutChild(CoordinatorLayout layout, View child, int layoutDirection) {
		layout.q(child, layoutDirection);
	}
}
