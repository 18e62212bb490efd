/*
 * Dialog-button callback for the old collect chart; its bottom-button handler has an empty body
 * and so changes nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitCollectDialogListener implements DialogButtonListener {
    final VisitCollectChartActivityOld activity;

    VisitCollectDialogListener(VisitCollectChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
