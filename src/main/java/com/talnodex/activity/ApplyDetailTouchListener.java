/*
 * Push-to-talk handling for the voice button: pressing down logs a click and starts voice input
 * with the touched view, lifting up stops it.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApplyDetailTouchListener implements View.OnTouchListener {

    final ApplyDetailActivity activity;

    ApplyDetailTouchListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//down
            UserTrackLogger.logButtonClick("yy");
            activity.startVoiceInput(v);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.stopVoiceInput();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
