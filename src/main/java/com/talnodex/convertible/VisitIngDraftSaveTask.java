package com.talnodex.convertible;

import java.util.Date;

import com.talnodex.util.TimeUtils;

class VisitIngDraftSaveTask implements Runnable {
    final DynamicVisitIngActivity activity;

    VisitIngDraftSaveTask(DynamicVisitIngActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.tvDraftTime.setText("已存草稿 " + TimeUtils.formatMillis(new Date().getTime(), "HH:mm"));
        // Re-posts itself every 60000 ms, so the draft time keeps updating until it is removed
        // from locationHandler.
        activity.locationHandler.postDelayed(this, 60000);
    }
}
