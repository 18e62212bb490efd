/*
 * Dialog button handler that confirms leaving the new-customer screen: pressing it only finishes
 * the activity, with nothing saved here.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class NewCustomerExitDialogListener implements DialogButtonListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerExitDialogListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.finish();
    }
}
