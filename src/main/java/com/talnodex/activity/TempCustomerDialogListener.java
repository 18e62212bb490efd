/*
 * Bottom-button callback for a dialog on the temporary customer screen; the click is accepted and
 * nothing else happens.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class TempCustomerDialogListener implements DialogButtonListener {
    
    
    final TempCustomerActivity activity;
    
    TempCustomerDialogListener(TempCustomerActivity activity){
        this.activity = activity;
    }
	@Override
	public void onDialogBottonButtonClick() {
	}
	
}
