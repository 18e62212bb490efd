/*
 * Press-and-hold voice control for WorkTaskNewActivity. Touch down starts voice input. Touch up
 * shows the loading dialog only if speechRecognizer exists and is still listening, and then stops
 * input. Returning false leaves the event unconsumed, so the view's own onTouchEvent also runs.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkTaskNewTouchListener implements View.OnTouchListener {
    final WorkTaskNewActivity activity;

    WorkTaskNewTouchListener(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            UserTrackLogger.logButtonClick("yy");
            this.activity.startVoiceInput();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.activity.speechRecognizer != null) {
                System.out.println(this.activity.speechRecognizer.isListening());
            }
            if ((this.activity.speechRecognizer != null)
                    && (this.activity.speechRecognizer.isListening())) {
                this.activity.showLoadingDialog();
            }
            this.activity.stopVoiceInput();
        }
        return false;
    }
}
