/*
 * Back button handler: logs the click under the tag "fh", lets the activity run onBeforeFinish,
 * and only then finishes it.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class BackClickListener implements View.OnClickListener {

    final DynamicIncreasedActivity activity;

    BackClickListener(final DynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.onBeforeFinish();
        activity.finish();
    }
}
