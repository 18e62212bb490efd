/*
 * Switches the apply and approve screen's pager between its two tabs. The apply tab goes to page 0
 * and the approve tab to page 1, and each click is logged with its own user-track id.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

class TabClickListener implements View.OnClickListener {

    final ApplyAndApproveActivity activity;

    TabClickListener(ApplyAndApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click from any view with another id does nothing.
        switch (v.getId()) {
            case R.id.tv_apply:
                UserTrackLogger.logButtonClick("wfqd");
                activity.viewPager.setCurrentItem(0);
                break;

            case R.id.tv_approve:
                UserTrackLogger.logButtonClick("wspd");
                activity.viewPager.setCurrentItem(1);
                break;
        }
    }
}
