/*
 * Listener for the save-success alert. Its click clears the edit activity's input and then
 * finishes that activity.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class SaveSuccessDialogListener implements DialogButtonListener {
    final EditActivityHandler owner;
    SaveSuccessDialogListener(EditActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogBottonButtonClick() {
        owner.activity.clearInput();
        owner.activity.finish();
    }
}
