/*
 * Dialog button handler that opens CustomerDetailActivity for the customer just created, using the
 * customerCode that the submit response handler stored, and expects a reply under request code
 * 2449.
 */
package com.talnodex.convertible;

import android.content.Intent;

import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.exreport.widget.DialogButtonListener;

class NewCustomerDetailDialogListener implements DialogButtonListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerDetailDialogListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", activity.customerCode);

        activity.startActivityForResult(intent, 2449);

    }
}
