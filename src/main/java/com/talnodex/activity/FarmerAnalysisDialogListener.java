/*
 * Dialog button listener for the farmer analysis screen; a click on the bottom button does
 * nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FarmerAnalysisDialogListener implements DialogButtonListener {
    final FamerAnalysisActivity activity;

    FarmerAnalysisDialogListener(FamerAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
