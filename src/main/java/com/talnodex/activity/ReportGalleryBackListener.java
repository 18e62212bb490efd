/*
 * Forwards any click to the report gallery activity's doBack, and does no other work here.
 */
package com.talnodex.activity;

import android.view.View;

class ReportGalleryBackListener implements View.OnClickListener {
	final ReportGralleryActivity activity;

	ReportGalleryBackListener(ReportGralleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.doBack();
	}
}
