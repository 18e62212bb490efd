/*
 * Dialog button callback for CustomVisitPieActivity that closes the activity when the dialog
 * button is pressed.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomVisitPieFinishListener implements DialogButtonListener {

    final CustomVisitPieActivity activity;

    CustomVisitPieFinishListener(final CustomVisitPieActivity a) {

        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.finish();
    }
}
