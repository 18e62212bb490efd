/*
 * Shows the left button's pressed marker only while the action is ACTION_DOWN, and hides it for
 * every other action. Returning false lets the click listener still get the tap.
 */
package com.talnodex.convertible;

import android.view.MotionEvent;
import android.view.View;

class LeftButtonTouchListener implements View.OnTouchListener {

    final ThreeButtonPopup popup;

    LeftButtonTouchListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            popup.leftState.setPressed(true);
        } else {
            popup.leftState.setPressed(false);
        }

        return false;
    }
}
