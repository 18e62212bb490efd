/*
 * Back button handler that delegates to the gallery activity's doBack.
 */
package com.talnodex.activity;

import android.view.View;

class ReportGralleryBackListener implements View.OnClickListener {
	final ReportGralleryAAHActivity activity;

	ReportGralleryBackListener(ReportGralleryAAHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.doBack();
	}
}
