/*
 * Dialog button listener tied to a DynamicEditActivity whose click handler does nothing, leaving
 * the activity as it is.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DialogNoOpListener implements DialogButtonListener {

    final DynamicEditActivity activity;

    DialogNoOpListener(final DynamicEditActivity a) {
        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // nothing
    }

}
