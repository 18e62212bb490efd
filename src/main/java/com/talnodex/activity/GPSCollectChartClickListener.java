/*
 * Passes each chart item click to onItemClick with the index plus one, so a click reported as
 * index 0 arrives as 1.
 */
package com.talnodex.activity;

import com.talnodex.customwidget.chartview.OnItemClickListener;

class GPSCollectChartClickListener implements OnItemClickListener {
	final GPSCollectChartActivityOld	activity;

	GPSCollectChartClickListener(final GPSCollectChartActivityOld activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final int index) {
		this.activity.onItemClick(index+1);
	}
	
}
