/*
 * Cancel-button callback for the gesture verification dialog; its click handler has no body, so
 * cancelling runs nothing extra.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class GestureVerifyCancelListener implements DialogButtonListener {
    final GestureVerifyActivity activity;

    GestureVerifyCancelListener(GestureVerifyActivity activity) { this.activity = activity; }

    @Override
    public void onDialogBottonButtonClick()
    {

    }
}
