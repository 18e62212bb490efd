/*
 * Hides the soft keyboard while the contact list is dragged vertically. Each down or move event
 * stores its coordinates in the fields, and a move that is mostly vertical closes the input method
 * and clears the current focus. It always returns false, so the list still receives every event
 * and scrolls as usual.
 */
package com.talnodex.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContactListTouchListener implements View.OnTouchListener {
    final ContactFragment fragment;
    /**
     * Coordinates of the previous down or move event. Each move is compared with the one just
     * before it, not with the start of the gesture.
     */
    float lastY;
    float lastX;

    ContactListTouchListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float currentX = 0.0f;
        float currentY = 0.0f;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                currentX = motionEvent.getX();
                currentY = motionEvent.getY();
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = motionEvent.getX();
                currentY = motionEvent.getY();
                float deltaY = Math.abs(currentY - lastY);
                float deltaX = Math.abs(currentX - lastX);
                lastX = currentX;
                lastY = currentY;
                // Treated as vertical only when horizontal drift is under 2 and vertical travel is
                // over 2. A move of dx 1, dy 5 hides the keyboard, while dx 3, dy 10 does not.
                if (deltaX < 2.0f && deltaY > 2.0f) {
                    View currentFocus = null;
                    try {
                        if (fragment.inputMethodManager.isActive()) {
                            currentFocus = fragment.getActivity().getCurrentFocus();
                            if (null != currentFocus) {
                                fragment.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                currentFocus.clearFocus();
                            }
                        }
                    } catch (Exception e) {
                        // Failures are only printed. The method still returns false and the touch
                        // is not consumed.
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
        return false;
    }
}
