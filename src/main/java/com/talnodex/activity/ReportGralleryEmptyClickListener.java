/*
 * Click listener whose onClick takes no action.
 */
package com.talnodex.activity;

import android.view.View;

class ReportGralleryEmptyClickListener implements View.OnClickListener {
	final ReportGralleryAAHActivity activity;

	ReportGralleryEmptyClickListener(ReportGralleryAAHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
