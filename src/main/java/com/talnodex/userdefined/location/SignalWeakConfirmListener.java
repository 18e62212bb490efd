/*
 * Handles the weak-signal notice's only button, which acts as a retry: it raises retryCount and
 * calls onRetry for the dialog's position.
 */
package com.talnodex.userdefined.location;

import com.talnodex.exreport.widget.DialogButtonListener;

class SignalWeakConfirmListener implements DialogButtonListener {
    final LocationRetryDialog owner;

    SignalWeakConfirmListener(LocationRetryDialog dlg) {
        this.owner = dlg;
    }

    @Override
    public void onDialogBottonButtonClick() {
        owner.retryCount++;
        owner.callback.onRetry(owner.position);
    }
}
