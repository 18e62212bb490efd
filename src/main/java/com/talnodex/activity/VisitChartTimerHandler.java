/*
 * Drives timed work for the visit chart through a weak reference, so a pending message does not
 * keep the activity alive. Messages arriving after it is collected or while it is finishing are
 * dropped.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VisitChartTimerHandler extends Handler {

    private WeakReference<VisitChartActivity> activityRef;

    public VisitChartTimerHandler(VisitChartActivity activity) {
        activityRef = new WeakReference<VisitChartActivity>(activity);
    }


    @Override
    public void handleMessage(Message msg) {
        VisitChartActivity activity = activityRef.get();

        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 0://定时切换柱状图与表格

                    activity.switchFragment();
                    // Re-posting itself makes code 0 a loop that swaps fragments every 2000 ms
                    // until the activity finishes.
                    this.sendEmptyMessageDelayed(0, 2000);
                    break;

                case 1048592:

                    activity.startRefreshTask();

                    break;
            }
        }
    }
}
