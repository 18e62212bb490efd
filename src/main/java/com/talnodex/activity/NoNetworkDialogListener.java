/*
 * Button listener for the no-connection dialog from the farmer analysis handler; its click does
 * nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class NoNetworkDialogListener implements DialogButtonListener {
    final FarmerAnalysisHandler handler;

    NoNetworkDialogListener(FarmerAnalysisHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
