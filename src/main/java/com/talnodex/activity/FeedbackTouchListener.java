/*
 * Push-to-talk for feedback: pressing the view starts recognition, and lifting logs a "yy" button
 * click and stops it.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class FeedbackTouchListener implements View.OnTouchListener {
    final UserFeedbackActivity activity;

    FeedbackTouchListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.startRecognition(v);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            UserTrackLogger.logButtonClick("yy");
            activity.stopRecognition();
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
