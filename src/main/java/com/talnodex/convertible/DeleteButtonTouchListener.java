/*
 * Shows the delete button's own pressed marker, deleteState, while a finger is down on the button.
 */
package com.talnodex.convertible;

import android.view.MotionEvent;
import android.view.View;

class DeleteButtonTouchListener implements View.OnTouchListener {

    final ThreeButtonPopup popup;

    DeleteButtonTouchListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        // Any action other than ACTION_DOWN, including a move, hides the marker.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            popup.deleteState.setPressed(true);
        } else {
            popup.deleteState.setPressed(false);
        }

        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }
}
