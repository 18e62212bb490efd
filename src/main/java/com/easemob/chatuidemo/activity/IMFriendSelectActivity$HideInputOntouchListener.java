package com.easemob.chatuidemo.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard on a mostly vertical drag. lastX and lastY hold the previous event's
 * coordinates.
 */
class IMFriendSelectActivity$HideInputOntouchListener implements View.OnTouchListener {

    float lastY;
    float lastX;
    private final IMFriendSelectActivity activity;

    IMFriendSelectActivity$HideInputOntouchListener(IMFriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y;
        float x;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                y = event.getY();
                x = event.getX();
                lastY = y;
                lastX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                y = event.getY();
                x = event.getX();
                float mayMove = Math.abs(y - lastY);
                float mayMoveLittle = Math.abs(x - lastX);
                // These are stored before the threshold check, so each delta is measured between
                // consecutive events, not from the down point. For example, y moving 100 to 105
                // with no x change hides input.
                lastY = y;
                lastX = x;
                // Only a mostly vertical move hides the soft keyboard
                if (mayMoveLittle >= 2 || mayMove <= 2) {
                    break;
                }
                try {
                    InputMethodManager inputMethodManager = activity.inputMethodManager;
                    if (inputMethodManager.isActive()) {
                        View view = activity.getCurrentFocus();
                        if (view != null) {
                            inputMethodManager.hideSoftInputFromWindow(view
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            view.clearFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
