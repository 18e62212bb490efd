/*
 * Passes each message's code and payload to the edit activity's handleSyncResult, with the payload
 * cast to an untyped List.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class DynamicEditListHandler extends Handler {

    final DynamicEditActivity activity;

    DynamicEditListHandler(DynamicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleSyncResult(msg.what, (List) msg.obj);
    }
}
