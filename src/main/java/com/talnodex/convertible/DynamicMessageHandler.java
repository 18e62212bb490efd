/*
 * Forwards each message to loadDataProgress, passing what as the progress code and obj cast to a
 * List.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class DynamicMessageHandler extends Handler {
    final DynamicIncreasedActivity activity;

    DynamicMessageHandler(final DynamicIncreasedActivity a) {
        super();
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadDataProgress(msg.what, (List) msg.obj);
    }
}
