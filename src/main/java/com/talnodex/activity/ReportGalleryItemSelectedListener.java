/*
 * Forwards each gallery selection to the activity's selectPoint, together with the adapter's total
 * image count.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class ReportGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ReportGralleryActivity activity;

	ReportGalleryItemSelectedListener(ReportGralleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectPoint(activity.adapter.getImageCount(), position);
	}

	/**
	 * When the selection is cleared, nothing is passed to selectPoint.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
