/*
 * Handles taps in the search list: the clear-history row wipes the stored history and resets the
 * search view; any other row is saved to history by its code and opens that customer's details.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CustomerModle;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class TempCustomerHistoryClickListener implements AdapterView.OnItemClickListener {


	final TempCustomerActivity activity;

	TempCustomerHistoryClickListener(TempCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is logged as given, with no offset, unlike the customer-list listener.
		UserTrackLogger.logListItemClick("sslb", position);
		CustomerModle historyItem = activity.searchAdapter
				.getCustomer(position);
		if (historyItem.isClearHistoryItem()) {
			activity.customerService.clearSearchHistory();
			activity.customerService.initSearch();
		} else {
			activity.customerService.addSearchHistory(historyItem
					.getCode());
			activity.openCustomerDetail(historyItem
					.getCode());

		}
	}
}
