/*
 * Dialog button callback attached to the weak-signal dialog that CustomLevelPieHandler shows; it
 * holds that handler.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomLevelPieRetryListener implements DialogButtonListener {

    final CustomLevelPieHandler handler;

    CustomLevelPieRetryListener(final CustomLevelPieHandler h) {

        handler = h;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
