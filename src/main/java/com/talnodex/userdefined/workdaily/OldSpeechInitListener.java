/*
 * Logs the speech recognizer's init result code for WorkDailyActivityOld and takes no other
 * action, whatever the code.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.log.Logger;
import com.iflytek.cloud.InitListener;

class OldSpeechInitListener implements InitListener {
    final WorkDailyActivityOld activity;

    OldSpeechInitListener(WorkDailyActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.info("WorkDailyActivity", "SpeechRecognizer init() code = " + code);
    }
}
