/*
 * Dialog button listener for a DynamicIncreasedActivity whose click handler does nothing, leaving
 * the activity untouched.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DialogCancelListener implements DialogButtonListener {

    final DynamicIncreasedActivity activity;

    DialogCancelListener(final DynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // nothing
    }
}
