/*
 * Dialog button listener whose click does nothing; it keeps the edit activity but never reads it.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogListener implements DialogButtonListener {
    final WorkDailyEditActivity activity;

    EmptyDialogListener(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
