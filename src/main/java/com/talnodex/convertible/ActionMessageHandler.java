/*
 * Main-thread message handler for DynamicIncreasedActivity: messages with what 589825 first go to
 * onSaveSuccess, and every message, those included, then reaches onMessage.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

class ActionMessageHandler extends Handler {
    final DynamicIncreasedActivity activity;

    ActionMessageHandler(final DynamicIncreasedActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 589825:
                activity.onSaveSuccess(msg);
                break;
        }
        activity.onMessage(msg);
    }
}
