/*
 * Main-thread handler that updates the address text of LocationDynamicActivity for every message,
 * whatever its what code.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

class DynamicHandler extends Handler {

    final LocationDynamicActivity activity;

    DynamicHandler(LocationDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.updateAddressText();
    }

}
