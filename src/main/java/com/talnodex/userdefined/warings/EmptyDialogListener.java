/*
 * A dialog button listener tied to the location reply activity whose click handler has an empty
 * body.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogListener implements DialogButtonListener {
    final WaringLocationReplyActivity activity;

    EmptyDialogListener(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
