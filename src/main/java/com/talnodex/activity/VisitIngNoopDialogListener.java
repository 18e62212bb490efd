/*
 * Dialog button listener for the visit-in-progress screen; a click on its button performs no
 * action.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitIngNoopDialogListener implements DialogButtonListener {
    final CustomerVisitIngActivity activity;

    VisitIngNoopDialogListener(CustomerVisitIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
