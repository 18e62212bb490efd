/*
 * Push-to-talk for the warning text. Pressing starts voice input and shows the volume popup.
 * Lifting the finger removes the popup, shows a loading state and stops listening.
 */
package com.talnodex.userdefined.warings;

import android.view.MotionEvent;
import android.view.View;

/**
 * 语音录入的按压事件处理
 */
class WaringTouchListener implements View.OnTouchListener {
    WaringTouchListener(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A cancel ends recording the same way a release does.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.startVoiceInput();
            activity.showVolumePopup();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Any error while removing the popup view is printed and ignored, so the loading state
            // and the stop below still run.
            try {

                activity.popupWindowManager.removeView(activity.volumeView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.showLoadingAndWait();
            if (activity.recognizer != null)
                activity.recognizer.stopListening();
        }
        // Returning true consumes the touch, so this view keeps getting the up or cancel event
        // after the down.
        return true;
    }

    final IssueWaringActivity activity;
}
