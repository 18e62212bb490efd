/*
 * Runs on the handler's thread, receives V30CheckActivity's delayed message 419329 and opens the
 * loading screen; it ignores every other message code.
 */
package com.talnodex.user.login;

import android.os.Handler;
import android.os.Message;

class CheckHandler extends Handler {
    final V30CheckActivity activity;

    CheckHandler(V30CheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // Posted 1500 ms after a successful check by showV30State.
            case 419329:
                activity.launchLoadingActivity();
                break;

            default:
                break;
        }
    }
}
