/*
 * Runs after a refresh: it resets the list's load-more state, labels the header with the latest
 * type-two time, then reloads through activity.loadData.
 */
package com.talnodex.userdefined.warings;

class RefreshDoneRunnable implements Runnable {

	final WaringListActivity activity;

	RefreshDoneRunnable(WaringListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.listView.initLoadMore();
		activity.refreshLayout.setRefreshTime(activity.dataLoader.getLatestTypeTwoTime());
		activity.loadData();
	}
}
