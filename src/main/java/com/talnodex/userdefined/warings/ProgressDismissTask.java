package com.talnodex.userdefined.warings;

import java.util.TimerTask;

class ProgressDismissTask extends TimerTask {
    ProgressDismissTask(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }
    public void run() {
        // The Timer thread is no UI thread, so the UI calls are handed to the activity's UI thread
        // and this thread is free again at once.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.dismissVolumePopup();
                try {

                    activity.popupWindowManager.removeView(activity.volumeView);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                activity.showRecognitionError();
            }
        });
    }

    final IssueWaringActivity activity;
}
