/*
 * Dialog-button callback for the old visit chart; its bottom-button handler has an empty body and
 * changes nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitChartDialogListener implements DialogButtonListener {
    final VisitChartActivityOld activity;

    VisitChartDialogListener(VisitChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
