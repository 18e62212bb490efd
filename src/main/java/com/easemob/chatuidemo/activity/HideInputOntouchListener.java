package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard while the list is dragged vertically. It returns false so the list still
 * scrolls and still gets clicks.
 */
class HideInputOntouchListener implements View.OnTouchListener {
    float lastX, lastY;
	final Activity activity;

	HideInputOntouchListener(final CreateChatActivity activity) {
		this.activity=activity;
	}

	HideInputOntouchListener(final GroupAtSelectActivity activity) {
		this.activity=activity;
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
                float dy = Math.abs(y - lastY);
                float dx = Math.abs(x - lastX);

                // The last point moves on every event, so the deltas are measured per move, not
                // from the down event.
                lastY = y;
                lastX = x;
                // Only near-vertical moves count: under 2px sideways and over 2px vertically. For
                // example, dx 1 and dy 5 hides the keyboard.
                if (dx < 2 && dy > 2) {
                    try {
                        InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imManager.isActive()) {
                            View focusView = activity.getCurrentFocus();
                            if (focusView != null) {
                                imManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                focusView.clearFocus();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }
}
