/*
 * Dialog button callback for gesture verification that sends the user into the forgotten-gesture
 * flow through the activity's openForget.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class GestureVerifyDialogListener implements DialogButtonListener {
    final GestureVerifyActivity activity;

    GestureVerifyDialogListener(GestureVerifyActivity activity) { this.activity = activity; }

    @Override
    public void onDialogBottonButtonClick() {
        activity.openForget();
    }
}
