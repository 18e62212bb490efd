/*
 * Button listener for the no-data dialog from the farmer analysis handler; its click does nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class NoDataDialogListener implements DialogButtonListener {
    final FarmerAnalysisHandler handler;

    NoDataDialogListener(FarmerAnalysisHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
