/*
 * Holds an AgencyListActivity reference and answers the dialog's bottom-button click with an empty
 * body, so the click changes nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AgencyListDialogListener implements DialogButtonListener {

	final AgencyListActivity activity;
	
	AgencyListDialogListener(AgencyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDialogBottonButtonClick() {

	}

}
