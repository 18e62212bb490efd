/*
 * Logs the recognizer init result code for WorkTaskNewActivity, under the same log tag as the
 * execute screen's init listener; nothing else reacts to a failed code.
 */
package com.talnodex.activity;

import com.talnodex.log.Logger;
import com.iflytek.cloud.InitListener;

class WorkTaskNewSpeechInitListener implements InitListener {
    final WorkTaskNewActivity activity;

    WorkTaskNewSpeechInitListener(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.debug("WorkTaskExecuteActivity", "SpeechRecognizer init() code = " + code);
    }
}
