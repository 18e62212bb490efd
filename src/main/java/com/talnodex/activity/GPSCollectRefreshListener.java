/*
 * Click listener that starts a data load by calling loadData on its GPSCollectChartActivityOld for
 * each click.
 */
package com.talnodex.activity;

import android.view.View;

class GPSCollectRefreshListener implements View.OnClickListener {
	final GPSCollectChartActivityOld	activity;
	
	GPSCollectRefreshListener(final GPSCollectChartActivityOld activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(final View v) {
		this.activity.loadData();
    }
}
