/*
 * Back button listener that logs the click under the key "fh" and then finishes the detail
 * activity. Logging comes first, while the activity is still open.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class DynamicDetailBackClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    DynamicDetailBackClickListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public void onClick(View arg0) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();

    }

}
