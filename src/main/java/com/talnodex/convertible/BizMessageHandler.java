/*
 * Forwards every message to the business activity's onPlanSubmitted. It passes the message code
 * and casts the payload to an untyped List.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class BizMessageHandler extends Handler {

    final BizActivity activity;

    BizMessageHandler(BizActivity bizActivity) {
        this.activity = bizActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onPlanSubmitted(msg.what, (List) msg.obj);
    }
}
