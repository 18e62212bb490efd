/*
 * Click listener that forwards every click on its view to doBack on the GPSCollectChartActivityOld
 * it holds.
 */
package com.talnodex.activity;

import android.view.View;

class GPSCollectBackListener implements View.OnClickListener {
	final GPSCollectChartActivityOld	activity;

	GPSCollectBackListener(final GPSCollectChartActivityOld activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(final View v) {
		this.activity.doBack();
    }
}
