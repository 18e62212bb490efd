/*
 * Button listener for the poor-network dialog shown by the farmer analysis handler; its click does
 * nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class NetworkErrorDialogListener implements DialogButtonListener {
    final FarmerAnalysisHandler handler;

    NetworkErrorDialogListener(FarmerAnalysisHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
