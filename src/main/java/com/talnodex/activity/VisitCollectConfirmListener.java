/*
 * Confirm-button callback for the old collect chart; its handler body is empty, so pressing the
 * button changes nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitCollectConfirmListener implements DialogButtonListener {
    final VisitCollectChartActivityOld activity;

    VisitCollectConfirmListener(VisitCollectChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }

}
