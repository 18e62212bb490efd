/*
 * Close button handler: records a "fh" button click with UserTrackLogger, then finishes the
 * upload-log activity.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class UploadLogCloseListener implements View.OnClickListener {
    final UploadLogActivity activity;

    UploadLogCloseListener(UploadLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();
    }
}
