/*
 * Submit button handler for the apply detail screen: logs the click and submits the activity's
 * current apply type.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApplySubmitClickListener implements View.OnClickListener {

    final ApplyDetailActivity activity;

    ApplySubmitClickListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so a second tap cannot start another submission; the same view is handed
        // to submitApply.
        v.setEnabled(false);
        UserTrackLogger.logButtonClick("tj");
        activity.submitApply(activity.applyType, v);
    }
}
