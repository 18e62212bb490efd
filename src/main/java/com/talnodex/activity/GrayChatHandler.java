/*
 * Main-thread handler for the gray chart screen that toggles the chart mode every two seconds and
 * starts a data reload on request.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class GrayChatHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep a destroyed activity alive.
     */
    private WeakReference<GrayChatActivity> activityRef;

    public GrayChatHandler(GrayChatActivity activity) {
        super();
        activityRef = new WeakReference<GrayChatActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GrayChatActivity activity = activityRef.get();
        // Once the activity is gone or finishing, messages are dropped, which also ends the
        // repeating toggle.
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 0: // 切换显示后每2000毫秒重复一次
                    activity.switchChartMode();
                    sendEmptyMessageDelayed(0, 2000L);
                    break;

                case 1048592: // 重新加载数据
                    activity.startLoadTask();
                    break;

                default:
                    break;
            }
        }
    }
}
