/*
 * Dialog-button callback tied to a ReceiveActivity; a click on the bottom button has no effect.
 */
package com.talnodex.userdefined.warings;

class ReceiveDialogListener implements com.talnodex.exreport.widget.DialogButtonListener {
    private final ReceiveActivity receiveActivity;

    ReceiveDialogListener(ReceiveActivity receiveActivity) {
        this.receiveActivity = receiveActivity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
