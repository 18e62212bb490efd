/*
 * Dialog button callback handed to the no-network dialog that CustomLevelPieHandler shows; it
 * keeps a reference to that handler.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomLevelPieConnectListener implements DialogButtonListener {

    final CustomLevelPieHandler handler;

    CustomLevelPieConnectListener(final CustomLevelPieHandler h) {

        handler = h;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
