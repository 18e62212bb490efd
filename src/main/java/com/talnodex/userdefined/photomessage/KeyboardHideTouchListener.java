/*
 * Hides the soft keyboard and clears focus when the user drags mostly vertically over the view it
 * is attached to. ACTION_DOWN records the starting point. Each ACTION_MOVE compares the new point
 * with the previous one and then overwrites it, so the test looks at one step at a time rather
 * than the whole gesture.
 */
package com.talnodex.userdefined.photomessage;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final PhotoMessageActivity activity;
    /**
     * Last touch coordinates, set on ACTION_DOWN and after every ACTION_MOVE; they hold stale
     * values until the first DOWN arrives.
     */
    float lastX;
    float lastY;

    KeyboardHideTouchListener(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();

        float moveY = 0;
        float moveX = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = Math.abs(y - lastY);
                moveX = Math.abs(x - lastX);

                lastY = y;
                lastX = x;
                // The horizontal step must be under 2 pixels and the vertical step over 2. A move
                // from (10,10) to (11,15) gives moveX 1 and moveY 5, so the keyboard is hidden;
                // (10,10) to (14,15) is not.
                if (moveX < 2 && moveY > 2) {
                    try {
                        // Any exception from the input manager is printed and swallowed, so a
                        // failed hide never breaks touch handling.
                        if (activity.inputMethodManager.isActive()) {
                            View currentFocus = activity.getCurrentFocus();
                            if (currentFocus != null) {
                                activity.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                currentFocus.clearFocus();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
        }
        // 为了继续监听，这里返回false
        return false;
    }

}
