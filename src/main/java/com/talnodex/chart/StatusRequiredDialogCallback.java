/*
 * Button callback for the prompt shown when dealers are selected without any of the three status
 * boxes checked; the handler is empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class StatusRequiredDialogCallback implements DialogButtonListener {
	final CustomerFilterClickListener owner;

	StatusRequiredDialogCallback(CustomerFilterClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
