/*
 * Handles the 重试 button: it raises the dialog's retryCount, then asks the callback to retry at the
 * dialog's position.
 */
package com.talnodex.userdefined.location;

import com.talnodex.exreport.widget.DialogButtonListener;

class RetryListener implements DialogButtonListener {
    final LocationRetryDialog owner;

    RetryListener(LocationRetryDialog dlg) {
        this.owner = dlg;
    }

    @Override
    public void onDialogBottonButtonClick() {
        owner.retryCount++;
        owner.callback.onRetry(owner.position);
    }
}
