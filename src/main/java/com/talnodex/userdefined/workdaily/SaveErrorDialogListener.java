/*
 * Listener for the save-failure alert that EditActivityHandler shows; its click does nothing,
 * keeping the edit activity open.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class SaveErrorDialogListener implements DialogButtonListener {
    final EditActivityHandler owner;
    SaveErrorDialogListener(EditActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // do nothing
    }
}
