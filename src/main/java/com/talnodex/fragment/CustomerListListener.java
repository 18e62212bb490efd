package com.talnodex.fragment;

import com.talnodex.widget.ptrListview.LoadMoreListener;

/**
 * Only pull-to-refresh does work, asking the fragment's data manager to refresh. Pull start and
 * end are ignored.
 */
class CustomerListListener implements LoadMoreListener {
    final CustomerFragment customerFragment;

    CustomerListListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onPullEnd() {
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        customerFragment.dataManager.refresh();
    }
}
