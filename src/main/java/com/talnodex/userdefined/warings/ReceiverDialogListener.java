/*
 * Dialog button listener tied to the receiver activity; its click handler has an empty body, so
 * clicking runs no code here.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.exreport.widget.DialogButtonListener;

class ReceiverDialogListener implements DialogButtonListener {
    final WaringReceiverActivity activity;

    ReceiverDialogListener(WaringReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
