/*
 * Close button handler: records an "fh" click event for user tracking, then finishes the tab
 * activity.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CloseClickListener implements View.OnClickListener {

    final TsTabActivity activity;

    CloseClickListener(TsTabActivity tsTabActivity) {
        this.activity = tsTabActivity;
    }

    @Override
    public void onClick(View view) {

        UserTrackLogger.logButtonClick("fh");

        activity.finish();
    }
}
