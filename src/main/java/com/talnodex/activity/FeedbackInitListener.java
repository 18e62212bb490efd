/*
 * Init callback for the iflytek speech library on the feedback screen; onInit ignores the code it
 * is given.
 */
package com.talnodex.activity;

import com.iflytek.cloud.InitListener;

class FeedbackInitListener implements InitListener {
    final UserFeedbackActivity activity;

    FeedbackInitListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {

    }
}
