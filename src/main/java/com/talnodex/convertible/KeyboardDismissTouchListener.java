/*
 * Hides the soft keyboard and clears focus when a finger drags nearly straight up or down over the
 * view. It keeps the previous touch point between events and compares each move with it. onTouch
 * always returns false, so the view still gets the event for scrolling or clicks.
 */
package com.talnodex.convertible;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardDismissTouchListener implements View.OnTouchListener {

    /**
     * Position from the last DOWN or MOVE event. It is updated on every move, so distances are
     * measured per step and not from where the touch began.
     */
    float lastY;
    float lastX;
    final CarameCallBack callback;

    public KeyboardDismissTouchListener(CarameCallBack callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = currentY;
                lastX = currentX;
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceY = Math.abs(currentY - lastY);
                float distanceX = Math.abs(currentX - lastX);
                lastY = currentY;
                lastX = currentX;
                // Only a step with under 2 px of horizontal and over 2 px of vertical movement
                // counts. For example, dx 1 with dy 5 hides the keyboard, while dx 3 with dy 10
                // does not.
                if (!(distanceX < 2 && distanceY > 2)) {
                    break;
                }
                try {
                    // The keyboard is hidden only when the input method is active and a view has
                    // focus.
                    if (callback.inputMethodManager.isActive()) {
                        View currentFocus = callback.getCurrentFocus();
                        if (currentFocus != null) {
                            callback.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            currentFocus.clearFocus();
                        }
                    }
                } catch (Exception e) {
                    // Errors while hiding the keyboard are caught and printed, so touch handling
                    // carries on.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }

}
