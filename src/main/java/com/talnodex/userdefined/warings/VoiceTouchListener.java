/*
 * Push-to-talk handling for the voice button: pressing starts voice input, and releasing shows the
 * loading timeout only if the recognizer is still listening, then stops input.
 */
package com.talnodex.userdefined.warings;

import android.view.MotionEvent;
import android.view.View;

class VoiceTouchListener implements View.OnTouchListener {
    final WaringLocationReplyActivity activity;

    VoiceTouchListener(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.startVoiceInput();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            System.out.println(activity.speechRecognizer != null
                    && activity.speechRecognizer.isListening());
            // Checked before stopVoiceInput runs, so it reflects whether recognition was still
            // running at release.
            if (activity.speechRecognizer != null
                    && activity.speechRecognizer.isListening()) {
                activity.showLoadingAndTimeout();
            }
            activity.stopVoiceInput();
        }
        // Returning false lets the view's own onTouchEvent handle the event as well.
        return false;
    }
}
