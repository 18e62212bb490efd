package com.talnodex.customwidget.cascade;

import com.iflytek.cloud.InitListener;

/**
 * Init callback passed when EditTextWidget creates its recognizer. onInit ignores the status code.
 */
class SpeechInitListener implements InitListener {
    final EditTextWidget owner;

    SpeechInitListener(EditTextWidget editTextWidget) {
        this.owner = editTextWidget;
    }

    @Override
    public void onInit(int status) {
    }
}
