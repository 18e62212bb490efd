/*
 * Hides the soft keyboard on any touch of its view. It returns false so scrolling and clicks on
 * that view still proceed.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

class PlanEditRouteDetailsTouchListener implements View.OnTouchListener {
	final PlanEditRouteDetailsActivity activity;

	PlanEditRouteDetailsTouchListener(PlanEditRouteDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.closeSoftInput();
		return false;
	}
}
