/*
 * Button callback for the prompt shown while the map is still loading; pressing the button runs no
 * code here.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class MapLoadingDialogCallback implements DialogButtonListener {
	final CustomerFilterClickListener owner;

	MapLoadingDialogCallback(CustomerFilterClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
