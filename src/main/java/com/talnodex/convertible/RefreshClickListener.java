/*
 * Click handler for the action button: logs the click under the tag "wc" and asks the activity to
 * show its submit confirmation.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class RefreshClickListener implements View.OnClickListener {

    final DynamicIncreasedActivity activity;

    RefreshClickListener(final DynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("wc");
        activity.showSubmitConfirm();
    }
}
