/*
 * Shows the middle button's pressed marker only while the action is ACTION_DOWN, and hides it on
 * any other action. Returning false lets the click listener still receive the tap.
 */
package com.talnodex.convertible;

import android.view.MotionEvent;
import android.view.View;

class MidButtonTouchListener implements View.OnTouchListener {

    final ThreeButtonPopup popup;

    MidButtonTouchListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            popup.midState.setPressed(true);
        } else {
            popup.midState.setPressed(false);
        }

        return false;
    }
}
