/*
 * Re-runs the agency search on each text change by reading the activity's search field, trimming
 * it and passing it to the presenter's searchAgencies.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AgencyListSearchWatcher implements TextWatcher {
	final AgencyListActivity	activity;

	AgencyListSearchWatcher (final AgencyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(final Editable s) {}
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// The text is trimmed first, so a query of only spaces reaches the presenter as an empty
		// string.
		this.activity.presenter.searchAgencies(this.activity.searchEdit.getText().toString().trim());
	}
}
