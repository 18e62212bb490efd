/*
 * Hides the soft keyboard whenever its view is touched. It returns false so the touch still
 * reaches the view's normal handling.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

class PlanEditRouteDetailsInputTouchListener implements View.OnTouchListener {
	final PlanEditRouteDetailsActivity activity;

	PlanEditRouteDetailsInputTouchListener(PlanEditRouteDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.closeSoftInput();
		return false;
	}
}
