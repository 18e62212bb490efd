package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;

/**
 * Receives the demo data sync results that onResult hands over; new data can change the unread
 * badges, so they are counted again.
 */
class MainFragmentHandler extends Handler {
    final MainFragmentActivity activity;

    MainFragmentHandler(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.info("MainFragmentActivity", "sync result: " + msg.what);
        activity.startRefreshTask();
    }
}
