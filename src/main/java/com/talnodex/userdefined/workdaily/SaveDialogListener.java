/*
 * Dialog button listener that calls the edit activity's submit when its button is clicked.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class SaveDialogListener implements DialogButtonListener {
    final WorkDailyEditActivity activity;

    SaveDialogListener(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.submit();
    }
}
