/*
 * Logs a button click under the key fh to the user-track log, then finishes
 * WorkTaskDetailActivity, so the click is recorded before the screen closes.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkTaskDetailBackListener implements View.OnClickListener {
    final WorkTaskDetailActivity activity;

    WorkTaskDetailBackListener(WorkTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();
    }
}
