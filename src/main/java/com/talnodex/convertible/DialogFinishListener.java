/*
 * Dialog button listener that closes its DynamicEditActivity by calling finish when the button is
 * clicked.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DialogFinishListener implements DialogButtonListener {

    final DynamicEditActivity activity;

    DialogFinishListener(final DynamicEditActivity a) {
        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.finish();

    }

}
