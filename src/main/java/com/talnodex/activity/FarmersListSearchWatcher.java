/*
 * Searches farmers again on each change to the search field by passing the trimmed field text to
 * the presenter. Unlike the search button listener, it shows no progress dialog first.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FarmersListSearchWatcher implements TextWatcher {
	final FarmersListActivity	activity;

	FarmersListSearchWatcher (final FarmersListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(final Editable s) {}
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		this.activity.presenter.searchFarmers(this.activity.searchEdit.getText().toString().trim());
	}
}
