/*
 * Dialog button callback held by the gesture edit screen; a click on its button runs no code here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class GestureEditDialogListener implements DialogButtonListener {
    final GestureEditActivity activity;

    GestureEditDialogListener(GestureEditActivity activity) { this.activity = activity; }

    @Override
    public void onDialogBottonButtonClick()
    {

    }
}
