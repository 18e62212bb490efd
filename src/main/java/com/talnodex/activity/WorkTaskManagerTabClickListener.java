/*
 * Switches the manager's ViewPager when a tab is tapped, after logging the click: tv_send selects
 * page 0 and tv_receive selects page 1. These indices match the ones
 * WorkTaskManagerPageChangeListener maps back to sendButton and receiveButton; any other view id
 * does nothing.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

class WorkTaskManagerTabClickListener implements View.OnClickListener {
    final WorkTaskManagerActivity activity;

    WorkTaskManagerTabClickListener(WorkTaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                UserTrackLogger.logButtonClick("wfqd");
                this.activity.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_receive:
                UserTrackLogger.logButtonClick("wsdd");
                this.activity.viewPager.setCurrentItem(1);
                break;
        }
    }
}
