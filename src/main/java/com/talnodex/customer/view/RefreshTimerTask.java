/*
 * Polls the loader from the timer thread. Once no request is in flight, it cancels the activity's
 * refresh timer and sends message 580, which stops the refresh animation.
 */
package com.talnodex.customer.view;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final CustomerActivity activity;

    RefreshTimerTask(CustomerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.customerLoader != null
                && !activity.customerLoader.isRequesting()) {
            activity.refreshTimer.cancel();
            activity.zoomHandler.sendEmptyMessage(580);
        }
    }
}
