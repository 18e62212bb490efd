/*
 * Pull-to-refresh listener for the condition list: a refresh reloads the customers, while
 * load-more and load-complete events do nothing.
 */
package com.talnodex.activity;

import com.talnodex.widget.ptrListview.LoadMoreListener;

class IMConditionRefreshListener implements LoadMoreListener {

	final IMConditionActivity activity;

	IMConditionRefreshListener(IMConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.reloadCustomers();
	}

	@Override
	public void onLoadMore() {

	}

	public void onLoadComplete() {

	}
}
