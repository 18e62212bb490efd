/*
 * Handles NoticeActivity's top-left back button: it logs the click as "fh" through
 * UserTrackLogger, then calls the activity's doBack.
 */
package com.talnodex.userdefined.notice;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class BackClickListener implements View.OnClickListener {
    final NoticeActivity activity;

    BackClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        this.activity.doBack();
    }
}
