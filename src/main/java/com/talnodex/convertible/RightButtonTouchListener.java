/*
 * Shows the right button's pressed marker only while the action is ACTION_DOWN, and hides it on
 * any other action. Returning false lets the click listener still handle the tap.
 */
package com.talnodex.convertible;

import android.view.MotionEvent;
import android.view.View;

class RightButtonTouchListener implements View.OnTouchListener {

    final ThreeButtonPopup popup;

    RightButtonTouchListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            popup.rightState.setPressed(true);
        } else {
            popup.rightState.setPressed(false);
        }

        return false;
    }
}
