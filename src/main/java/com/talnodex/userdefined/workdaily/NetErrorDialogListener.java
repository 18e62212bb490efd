/*
 * Listener for the network-failure alert that EditActivityHandler shows; its click does nothing,
 * so the edit activity stays open.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class NetErrorDialogListener implements DialogButtonListener {
    final EditActivityHandler owner;
    NetErrorDialogListener(EditActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // do nothing
    }
}
