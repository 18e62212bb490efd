package com.easemob.chatuidemo.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the user swipes vertically.
 */
class HideInputOntouchListener implements View.OnTouchListener {

	float lastX;
	float lastY;

	final GroupAtSelectActivity activity;

	HideInputOntouchListener(GroupAtSelectActivity activity) {
		this.activity = activity;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			float yd = Math.abs(y - lastY);
			float xd = Math.abs(x - lastX);
			// Deltas are measured per move event, not from the down point.
			lastY = y;
			lastX = x;
			// Only a near-vertical step hides the keyboard: dx 1, dy 5 qualifies; dx 3 does not.
			if (xd < 2 && yd > 2) {
				try {
					if (activity.inputMethodManager.isActive()) {
						View view = activity.getCurrentFocus();
						if (view != null) {
							activity.inputMethodManager
									.hideSoftInputFromWindow(
											view.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
							view.clearFocus();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

		// Not consuming the event lets the view still scroll.
		return false;
	}

}
