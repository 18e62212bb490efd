/*
 * Shows the no-network toast for what 417796. Every other code, including the 417793 and 417795
 * results posted by the response handlers, is ignored.
 */
package com.talnodex.splash;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity p) {
        activity = p;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 417796:
                activity.showToast(activity.getResources().getString(
                        R.string.log_in_no_net));
                break;

        }
    }
}
