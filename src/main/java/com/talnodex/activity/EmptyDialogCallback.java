/*
 * A dialog button callback that does nothing when the bottom button is pressed, so the dialog just
 * closes on its own.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogCallback implements DialogButtonListener {

    final InitiativeLocationActivity activity;

    EmptyDialogCallback(InitiativeLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
