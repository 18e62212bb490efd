/*
 * Handler that runs chart work on the activity while it is alive. One message starts the load
 * task, and message 0 switches fragments and re-posts itself every 2000 ms.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RankChartHandler extends Handler {

    /**
     * Weak, so queued messages do not keep a closed activity alive. Once the activity is gone or
     * finishing, messages are dropped and the loop started by message 0 stops.
     */
    private WeakReference<NewCustomerRankChartActivity> activityRef;

    public RankChartHandler(NewCustomerRankChartActivity activity) {
        activityRef = new WeakReference<NewCustomerRankChartActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        NewCustomerRankChartActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 1048592:
                    activity.startLoadTask();
                    break;
                case 0:
                    activity.switchFragment();
                    sendEmptyMessageDelayed(0, 2000);
                    break;
                default:break;
            }
        }
    }
}
