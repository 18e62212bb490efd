/*
 * Handles taps in the search history list: the clear-history row wipes the history and resets the
 * search, while any other row is added to history and its customer detail opened.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CustomerModle;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerFragment customerFragment;

    HistoryItemClickListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerModle customerModle = customerFragment.searchAdapter.getCustomer(position);
        if (customerModle.isClearHistoryItem()) {
            customerFragment.customerListManager.clearSearchHistory();
            // Runs after the clear, so the reset starts from an empty history.
            customerFragment.customerListManager.initSearch();
        } else {
            customerFragment.customerListManager.addSearchHistory(customerModle.getCode());
            customerFragment.openCustomerDetail(customerModle.getCode());
            // Unlike the main customer list, the logged position is the raw row index with no
            // header offset.
            UserTrackLogger.logListItemClick("sslb", position);
        }
    }
}
