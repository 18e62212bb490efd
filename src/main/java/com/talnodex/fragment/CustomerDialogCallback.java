/*
 * Dialog button listener tied to a customer fragment, whose bottom-button click handler is empty,
 * so that button triggers nothing here.
 */
package com.talnodex.fragment;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomerDialogCallback implements DialogButtonListener {
    final CustomerFragment customerFragment;

    CustomerDialogCallback(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
