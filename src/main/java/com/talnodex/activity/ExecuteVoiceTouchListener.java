/*
 * Press-and-hold voice control for WorkTaskExecuteActivity. Touch down starts recognition. Touch
 * up shows the loading state only if recognizer exists and is still listening, and then stops
 * input. Returning false leaves the event unconsumed, so the view's own onTouchEvent also runs.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ExecuteVoiceTouchListener implements View.OnTouchListener {
    final WorkTaskExecuteActivity activity;

    ExecuteVoiceTouchListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            UserTrackLogger.logButtonClick("yy");
            this.activity.startVoiceInput();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.activity.recognizer != null) {
                System.out.println(this.activity.recognizer.isListening());
            }
            if (this.activity.recognizer != null
                    && this.activity.recognizer.isListening()) {
                this.activity.showVoiceLoading();
            }
            this.activity.stopVoiceInput();
        }
        return false;
    }
}
