/*
 * Implements DialogButtonListener for a FarmersListActivity, which it keeps in a field set once by
 * the constructor.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FarmersListDialogListener implements DialogButtonListener {
	final FarmersListActivity	activity;
	
	FarmersListDialogListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
