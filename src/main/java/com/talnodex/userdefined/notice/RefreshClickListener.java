/*
 * Handles the top-right refresh button: it warns if the network is down, hides the list and the
 * empty text, shows the loading bar and logs the click as "sx". It then starts a background load,
 * whose result NoticeHandler displays.
 */
package com.talnodex.userdefined.notice;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class RefreshClickListener implements View.OnClickListener {
    final NoticeActivity activity;

    RefreshClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.checkNetwork();
        this.activity.noticeListView.setVisibility(View.GONE);
        this.activity.contentText.setVisibility(View.GONE);
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        UserTrackLogger.logButtonClick("sx");
        this.activity.loadNotices();
    }
}
