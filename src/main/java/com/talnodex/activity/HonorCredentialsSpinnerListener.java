/*
 * Keeps the credentials adapter's selected position in step with the spinner by passing each new
 * selection to setSelectedPosition; clearing the selection leaves the adapter unchanged.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class HonorCredentialsSpinnerListener implements AdapterView.OnItemSelectedListener {

	final HonorCredentialsActivity activity;

	HonorCredentialsSpinnerListener(HonorCredentialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.setSelectedPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
