/*
 * Handles the back control on SystemStateActivity: it logs a button click tagged "fh" through
 * UserTrackLogger, then calls the activity's doBack.
 */
package com.talnodex.userdefined.setting;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 功能描述：点击返回
 */
class SystemStateBackListener implements View.OnClickListener {
    final SystemStateActivity activity;

    SystemStateBackListener(SystemStateActivity systemStateActivity) {
        this.activity = systemStateActivity;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("fh");
        activity.doBack();
    }
}
