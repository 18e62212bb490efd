/*
 * Button callback for the prompt shown on code 5, when there is no organisation; the handler is
 * empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class MarketNoOrgDialogCallback implements DialogButtonListener {
	final MarketChartHandler owner;

	MarketNoOrgDialogCallback(MarketChartHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
