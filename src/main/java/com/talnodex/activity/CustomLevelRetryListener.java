/*
 * Dialog button callback attached to the weak-signal dialog that CustomLevelHandler shows; it
 * holds that handler.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomLevelRetryListener implements DialogButtonListener {

    final CustomLevelHandler handler;

    CustomLevelRetryListener(final CustomLevelHandler h) {

        handler = h;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
