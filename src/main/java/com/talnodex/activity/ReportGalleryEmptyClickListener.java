/*
 * Does nothing on click. Attaching it still makes the view clickable, so the tap stops there.
 */
package com.talnodex.activity;

import android.view.View;

class ReportGalleryEmptyClickListener implements View.OnClickListener {
	final ReportGralleryActivity activity;

	ReportGalleryEmptyClickListener(ReportGralleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
