/*
 * Applies the category chosen in an adapter view to the customer overlay, and logs each selection
 * as a button click.
 */
package com.talnodex.customer.view;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

	final CustomerActivity activity;

	CategorySelectedListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		UserTrackLogger.logButtonClick("dj");

		// Selecting the category that is already active does nothing. Otherwise the category and
		// the activity's current status filter are both set before refresh, so the redraw uses
		// both.
		if (activity.customerOverlay.getCategory() != position) {
			activity.customerOverlay.setCategory(position);

            activity.customerOverlay.setStatusFilter(activity.statusFilter);

			activity.customerOverlay.refresh();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
