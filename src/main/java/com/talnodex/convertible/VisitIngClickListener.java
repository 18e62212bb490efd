package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class VisitIngClickListener implements View.OnClickListener {
    final DynamicVisitIngActivity activity;

    VisitIngClickListener(DynamicVisitIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("dw");
        // 停定位
        if (activity.locationClient != null && activity.locationClient.isStarted()) {
            activity.stopLocation();
        }
        // Opens the location picker whether or not location was running. A started client is stopped first.
        activity.relocate();
    }
}
