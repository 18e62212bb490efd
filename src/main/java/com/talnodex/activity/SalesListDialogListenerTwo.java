/*
 * Second dialog bottom-button callback for the sales list; it also takes no action on click.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class SalesListDialogListenerTwo implements DialogButtonListener {
	final SalesListActivity activity;

	SalesListDialogListenerTwo(SalesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
