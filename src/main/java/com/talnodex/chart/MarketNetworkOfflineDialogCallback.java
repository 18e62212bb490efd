/*
 * Button callback for the prompt shown on code 3, when the network is not connected; the handler
 * body is empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class MarketNetworkOfflineDialogCallback implements DialogButtonListener {
	final MarketChartHandler owner;

	MarketNetworkOfflineDialogCallback(MarketChartHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
