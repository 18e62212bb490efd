/*
 * Button callback for the dialog that VisitPieOldHandler shows on message 6. Its click method
 * takes no action of its own.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitPieErrorDialogListener implements DialogButtonListener {
    
    final VisitPieOldHandler handler;
    
    VisitPieErrorDialogListener(VisitPieOldHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onDialogBottonButtonClick() {
    }
    
}
