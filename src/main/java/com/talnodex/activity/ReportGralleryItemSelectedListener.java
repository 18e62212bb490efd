/*
 * On selection, passes the adapter's image count and the selected position to the activity's
 * updatePoints. A cleared selection does nothing.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class ReportGralleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ReportGralleryAAHActivity activity;
	ReportGralleryItemSelectedListener(ReportGralleryAAHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.updatePoints(activity.adapter.getImageCount(), position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
