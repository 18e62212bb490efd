package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * Dialog button handler whose click does nothing; the activity reference is kept but never read.
 */
class NewCustomerNoOpDialogListener implements DialogButtonListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerNoOpDialogListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
