/*
 * Touch listener that consumes every event by returning true, so the attached view's own touch
 * handling never runs.
 */
package com.talnodex.camera;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	final CameraActivity activity;

	NoOpTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}
}
