/*
 * Handler that switches whether the subscription screen's scroll view intercepts touch events:
 * message 0 turns interception off, 1 turns it on, and any other value is ignored.
 */
package com.talnodex.exreport.view;

import android.os.Handler;
import android.os.Message;

class ScrollTouchHandler extends Handler {
    private final ReportSubscribeActivity activity;

    ScrollTouchHandler(ReportSubscribeActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The scroll view is null until initView runs, so early messages are dropped.
                if (activity.subscribedScrollView != null) {
                    activity.subscribedScrollView.setInterceptTouchEvent(false);
                }
                break;
            case 1:
                if (activity.subscribedScrollView != null) {
                    activity.subscribedScrollView.setInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
    }
}
