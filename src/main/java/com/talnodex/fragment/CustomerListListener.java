package com.talnodex.fragment;

import com.talnodex.widget.ptrListview.LoadMoreListener;

/**
 * The search result list: more pages of the same search, or the search run again from its first
 * page.
 */
class CustomerListListener implements LoadMoreListener {
    final CustomerFragment customerFragment;

    CustomerListListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onLoadMore() {
        customerFragment.customerListManager.loadMoreSearch();
    }

    @Override
    public void onRefresh() {
        customerFragment.customerListManager.resetSearchPage();
        customerFragment.customerListManager.searchCustomersAsync(customerFragment.customerSearchEdit.getText().toString());
    }
}
