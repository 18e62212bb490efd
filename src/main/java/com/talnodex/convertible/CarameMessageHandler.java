/*
 * Relays messages with code 3 to the callback's onStatusChanged, casting the payload to a String.
 * Every other message code is ignored.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

class CarameMessageHandler extends Handler {

    final CarameCallBack activity;

    CarameMessageHandler(CarameCallBack callback) {
        this.activity = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.onStatusChanged((String) msg.obj);
                break;
        }
    }
}
