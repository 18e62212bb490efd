/*
 * Dialog-button callback for the visit and communication screen; its bottom-button handler has an
 * empty body.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitDialogListener implements DialogButtonListener {
    final VisitAndCommunicationActivity activity;

    VisitDialogListener(VisitAndCommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
