/*
 * Button callback for the prompt shown when dealers are selected without franchise or unfranchise
 * checked; the handler body is empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class ModeRequiredDialogCallback implements DialogButtonListener {
	final CustomerFilterClickListener owner;

	ModeRequiredDialogCallback(CustomerFilterClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
