/*
 * Logs the result code of speech recognizer initialisation for the remarks screen; no other action
 * is taken for any code.
 */
package com.talnodex.activity;

import com.talnodex.log.Logger;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final CustomerRemarksActivity activity;

    SpeechInitListener(CustomerRemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.debug("CustomerRemarksActivity",
                "SpeechRecognizer init() code = " + code);
    }
}
