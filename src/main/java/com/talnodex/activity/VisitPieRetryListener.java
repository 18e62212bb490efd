/*
 * Button callback for the weak-network dialog that VisitPieHandler shows on code 3 when a network
 * is available. A click calls the activity's loadSift.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitPieRetryListener implements DialogButtonListener {
    
    final VisitPieHandler handler;
    final CustomVisitPieActivity activity;
    
    VisitPieRetryListener(VisitPieHandler handler, CustomVisitPieActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }
    
    @Override
    public void onDialogBottonButtonClick() {
        activity.loadSift();
    }
    
}
