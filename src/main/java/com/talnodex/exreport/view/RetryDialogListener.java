/*
 * Listener for the alert LocationHandler shows after fifteen seconds without location data; it
 * keeps that handler.
 */
package com.talnodex.exreport.view;

import com.talnodex.exreport.widget.DialogButtonListener;

class RetryDialogListener implements DialogButtonListener {

    final LocationHandler handler;

    RetryDialogListener(LocationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
