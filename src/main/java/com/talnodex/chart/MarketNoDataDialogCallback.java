/*
 * Button callback for the prompt shown on code 4, when no data is returned; the handler is empty.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class MarketNoDataDialogCallback implements DialogButtonListener {
	final MarketChartHandler owner;

	MarketNoDataDialogCallback(MarketChartHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
