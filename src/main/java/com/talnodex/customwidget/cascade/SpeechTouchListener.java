package com.talnodex.customwidget.cascade;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * Drives hold-to-talk on the speech button. Pressing starts recognition. Releasing logs the click,
 * shows the loading dialog only if the recognizer is still listening, checked before stopping, and
 * then stops speech.
 */
class SpeechTouchListener implements View.OnTouchListener {
    final EditTextWidget owner;

    SpeechTouchListener(EditTextWidget editTextWidget) {
        this.owner = editTextWidget;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.startSpeech();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            UserTrackLogger.logButtonClick("yy");
            System.out.println(this.owner.recognizer != null && this.owner.recognizer.isListening());
            if (this.owner.recognizer != null && this.owner.recognizer.isListening()) {
                this.owner.showLoading();
            }
            this.owner.stopSpeech();
        }
        // Returning false leaves the event unconsumed for the view's other handling.
        return false;
    }
}
