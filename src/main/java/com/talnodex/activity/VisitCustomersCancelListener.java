/*
 * Relays a dialog's cancel event straight to cancelTask on the owning VisitCustomersActivity; no
 * other work happens here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class VisitCustomersCancelListener implements DialogCancelListener {
    final VisitCustomersActivity activity;

    VisitCustomersCancelListener(VisitCustomersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.cancelTask();
    }
}
