/*
 * Dialog button listener that holds the activity but does nothing when its button is clicked.
 */
package com.talnodex.userdefined.about;

import com.talnodex.exreport.widget.DialogButtonListener;

class DismissDialogListener implements DialogButtonListener {
    final AboutActivity activity;

    DismissDialogListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }
    public void onDialogBottonButtonClick() {
    }
}
