/*
 * Button listener for the no-organisation dialog from the farmer analysis handler; its click does
 * nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class NoOrgDialogListener implements DialogButtonListener {
    final FarmerAnalysisHandler handler;

    NoOrgDialogListener(FarmerAnalysisHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
