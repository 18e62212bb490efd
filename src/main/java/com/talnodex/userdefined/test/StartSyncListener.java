package com.talnodex.userdefined.test;

import android.view.View;

/**
 * Delegates to the activity, which runs the sync on a new thread.
 */
class StartSyncListener implements View.OnClickListener {
    final Test activity;

    StartSyncListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSync();
    }
}
