/*
 * Implements DialogButtonListener for a GPSCollectChartActivityOld, which it keeps in a final
 * field assigned by the constructor.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class GPSCollectDialogListener implements DialogButtonListener {
	final GPSCollectChartActivityOld	activity;

	GPSCollectDialogListener (final GPSCollectChartActivityOld activity) {
		this.activity = activity;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
