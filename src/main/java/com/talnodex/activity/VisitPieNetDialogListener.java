/*
 * Button callback for the no-network dialog that VisitPieOldHandler shows on message 3. Its click
 * method takes no action of its own.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitPieNetDialogListener implements DialogButtonListener {
    
    final VisitPieOldHandler handler;
    
    VisitPieNetDialogListener(VisitPieOldHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onDialogBottonButtonClick() {
    }
    
}
