/*
 * Opens WorkTaskNewActivity from the manager screen. It uses startActivity rather than
 * startActivityForResult and puts no extras, so no result comes back here and the new screen gets
 * no edit flag.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkTaskManagerAddClickListener implements View.OnClickListener {
    final WorkTaskManagerActivity activity;

    WorkTaskManagerAddClickListener(WorkTaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("tj");
        Intent intent = new Intent();
        intent.setClass(this.activity, WorkTaskNewActivity.class);
        this.activity.startActivity(intent);
    }
}
