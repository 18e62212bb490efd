package com.talnodex.userdefined.warings;

import android.view.MotionEvent;
import android.view.View;

/**
 * 语音录入的按压事件处理
 */
class WaringTouchListener implements View.OnTouchListener {
    WaringTouchListener(IssueWaringActivity issuewaringactivity) {
        super();
        activity = issuewaringactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL. A cancel ends
        // recording the same way a release does.
        if (motionevent.getAction() == 0) {
            activity.startVoiceInput();
            activity.showVolumePopup();
        } else if (motionevent.getAction() == 1 || motionevent.getAction() == 3) {
            try {

                activity.popupWindowManager.removeView(activity.volumeView);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.showLoadingAndWait();
            if (activity.recognizer != null)
                activity.recognizer.stopListening();
        }
        // Returning true consumes the down event, so the following up and cancel events reach this
        // listener.
        return true;
    }

    final IssueWaringActivity activity;
}
