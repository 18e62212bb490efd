/*
 * Push-to-talk touch handling. Pressing logs a usage event and starts voice input. Releasing stops
 * voice input and shows loading first, but only while the recognizer is still listening.
 */
package com.talnodex.userdefined.workdaily;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class VoiceTouchListener implements View.OnTouchListener {

    final WorkDailyEditActivity activity;

    VoiceTouchListener(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 开始按住说话
            UserTrackLogger.track("yy");
            activity.startVoiceInput();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            System.out.println(activity.recognizer != null && activity.recognizer.isListening());
            // 说话结束
            if (activity.recognizer != null && activity.recognizer.isListening()) {
                // Loading is shown only if recognition is still running, so releasing before
                // listening began shows no spinner.
                activity.showLoading();
            }
            activity.stopVoiceInput();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
