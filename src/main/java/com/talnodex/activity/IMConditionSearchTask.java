/*
 * Background task that resets the customer loader's search paging and then starts a customer
 * search for its first parameter.
 */
package com.talnodex.activity;

import android.os.AsyncTask;

class IMConditionSearchTask extends AsyncTask<String, Void, Void> {

	final IMConditionActivity activity;

	IMConditionSearchTask(IMConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		activity.customerLoader.resetSearchPage();
		activity.customerLoader.searchCustomersAsync(params[0]);
		return null;
	}

}
