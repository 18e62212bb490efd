/*
 * Dialog button listener whose click performs no action, for dialogs whose button should have no
 * effect of its own.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class CarameNoOpDialogListener implements DialogButtonListener {

    final CarameCallBack activity;

    CarameNoOpDialogListener(CarameCallBack callback) {
        this.activity = callback;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
