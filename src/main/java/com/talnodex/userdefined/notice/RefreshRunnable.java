package com.talnodex.userdefined.notice;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.TimeUtils;

/**
 * Posted by onRefresh. It stamps the refresh time and starts a load, whose result ends the
 * pull through NoticeHandler.
 */
class RefreshRunnable implements Runnable {
    final NoticeActivity activity;

    RefreshRunnable(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserTrackLogger.logOpenActivity("公告列表");
        this.activity.checkNetwork();
        this.activity.refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
        this.activity.loadNotices();
    }
}
