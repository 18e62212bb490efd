/*
 * Push-to-talk touch handler for remarks: pressing down starts voice input and lifting up stops
 * it.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class RemarksTouchListener implements View.OnTouchListener {
    final CustomerRemarksActivity activity;

    RemarksTouchListener(CustomerRemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // start recording voice
            UserTrackLogger.logButtonClick("yy");
            activity.startVoiceInput();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // stop recording voice
            System.out.println(null != activity.speechRecognizer
                    && activity.speechRecognizer.isListening());
            // The loading view is shown only if the recognizer is still listening on release,
            // since a result is then still to come; otherwise input just stops.
            if (null != activity.speechRecognizer
                    && activity.speechRecognizer.isListening()) {
                activity.showLoading();
            }
            activity.stopVoiceInput();
        }
        // Returning false leaves the touch event unconsumed, so the view's own touch handling
        // still runs.
        return false;
    }
}
