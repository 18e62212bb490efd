/*
 * When its dialog is cancelled, calls cancelSync on the activity's dataLoader, and skips the call
 * while that loader is still null.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class GPSCollectCancelListener implements DialogCancelListener {
	final GPSCollectChartActivityOld	activity;
	
	GPSCollectCancelListener(final GPSCollectChartActivityOld activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel() {
		if (this.activity.dataLoader != null) this.activity.dataLoader.cancelSync();
	}
}
