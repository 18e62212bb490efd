/*
 * Delivers messages to the chart activity through a weak reference, so a queued message does
 * nothing once the activity has been collected or is finishing. Message 0 switches the fragment
 * and posts itself again; the other handled code starts a load.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ChartRefreshHandler extends Handler {
    private WeakReference<VisitCollectChartActivity> activityRef;
    public ChartRefreshHandler(VisitCollectChartActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
    @Override
    public void handleMessage(Message msg) {
        VisitCollectChartActivity activity;
        activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                activity.switchFragment();
                // Posting again from inside the handler repeats the switch every 2000 ms, and the
                // check above ends the cycle when the activity finishes.
                sendEmptyMessageDelayed(0, 2000);
                break;
            case 0x00100010:
                activity.startLoadTask();
                break;
            default:

                break;
        }
    }
}
