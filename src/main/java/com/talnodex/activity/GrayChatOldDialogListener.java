/*
 * Dialog button callback for the old gray chart screen whose click handler performs no action.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class GrayChatOldDialogListener implements DialogButtonListener {
    final GrayChatActivityOld activity;

    GrayChatOldDialogListener(GrayChatActivityOld activity) { this.activity = activity; }

    @Override
    public void onDialogBottonButtonClick()
    {
    }
}
