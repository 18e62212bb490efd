/*
 * Init callback for the apply detail screen's speech recognizer; it only logs the returned code at
 * debug level and shows nothing to the user.
 */
package com.talnodex.activity;

import com.talnodex.log.Logger;
import com.iflytek.cloud.InitListener;

class ApplyDetailSpeechInitListener implements InitListener {

    final ApplyDetailActivity activity;

    ApplyDetailSpeechInitListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.debug("ApplyDetailActivity", "SpeechRecognizer init() code = " + code);
    }
}
