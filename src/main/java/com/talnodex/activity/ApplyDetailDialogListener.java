/*
 * Bottom-button callback for dialogs on the apply detail screen; it keeps a reference to the
 * activity, and the click itself performs no action.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class ApplyDetailDialogListener implements DialogButtonListener {

    final ApplyDetailActivity activity;

    ApplyDetailDialogListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
