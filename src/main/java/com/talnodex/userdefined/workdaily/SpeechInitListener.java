/*
 * Logs the speech recognizer's init result code under the WorkDailyEditActivity tag and takes no
 * other action, whatever the code.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.log.Logger;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final WorkDailyEditActivity activity;

    SpeechInitListener(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.info("WorkDailyEditActivity", "SpeechRecognizer init() code = " + code);
    }
}
