/*
 * Dialog button handler for a failed submit that sends the customer again by calling
 * submitCustomer, with no retry count or limit.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class NewCustomerRetryDialogListener implements DialogButtonListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerRetryDialogListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.submitCustomer();
    }
}
