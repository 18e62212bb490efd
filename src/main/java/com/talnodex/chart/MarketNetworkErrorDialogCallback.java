/*
 * Button callback for the prompt shown on code 2, after a failed request; the handler body is
 * empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class MarketNetworkErrorDialogCallback implements DialogButtonListener {
	final MarketChartHandler owner;

	MarketNetworkErrorDialogCallback(MarketChartHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
