/*
 * Button callback for the prompt shown when neither dealers nor farmers are selected; its handler
 * body is empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class FilterRequiredDialogCallback implements DialogButtonListener {
	final CustomerFilterClickListener owner;

	FilterRequiredDialogCallback(CustomerFilterClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
