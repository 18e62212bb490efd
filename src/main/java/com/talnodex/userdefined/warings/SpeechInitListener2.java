/*
 * Speech recognizer init callback whose handler does nothing with the status code it receives.
 */
package com.talnodex.userdefined.warings;

import com.iflytek.cloud.InitListener;

class SpeechInitListener2 implements InitListener {
    SpeechInitListener2(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    /**
     * 语音识别的初始化
     */
    public void onInit(int i) {
    }

    final IssueWaringActivity activity;

}
