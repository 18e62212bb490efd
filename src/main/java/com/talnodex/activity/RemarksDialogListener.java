/*
 * Dialog button listener for the customer remarks screen; a click on the bottom button does
 * nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class RemarksDialogListener implements DialogButtonListener {
    final CustomerRemarksActivity activity;

    RemarksDialogListener(CustomerRemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {


    }
}
