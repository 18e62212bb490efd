/*
 * Handles the 继续 button of LocationRetryDialog: it reports onContinue with the dialog's position,
 * then hands its items list to onItemsReady.
 */
package com.talnodex.userdefined.location;

import com.talnodex.exreport.widget.DialogButtonListener;

class ContinueListener implements DialogButtonListener {
    final LocationRetryDialog owner;

    ContinueListener(LocationRetryDialog dlg) {
        this.owner = dlg;
    }

    @Override
    public void onDialogBottonButtonClick() {
        owner.callback.onContinue(owner.position);
        owner.callback.onItemsReady(owner.items);
    }
}
