/*
 * Init listener for the iFlytek speech recognizer that only logs the init code under the reply
 * activity's tag; no code value changes behaviour.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.log.Logger;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final WaringLocationReplyActivity activity;

    SpeechInitListener(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.debug("WaringLocationReplyActivity", "SpeechRecognizer init() code = " + code);
    }
}
