/*
 * Button callback for the no-network dialog that VisitPieHandler shows on code 3. A click calls
 * the activity's loadSift.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitPieNetRetryListener implements DialogButtonListener {
    
    final VisitPieHandler handler;
    final CustomVisitPieActivity activity;
    
    VisitPieNetRetryListener(VisitPieHandler handler, CustomVisitPieActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }
    
    @Override
    public void onDialogBottonButtonClick() {
        activity.loadSift();
    }
    
}
