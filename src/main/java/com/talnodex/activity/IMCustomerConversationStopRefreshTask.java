/*
 * Ends the refresh animation for a load task's activity; the load task posts it when it stops
 * loading.
 */
package com.talnodex.activity;

class IMCustomerConversationStopRefreshTask implements Runnable {

	final IMCustomerConversationLoadTask task;

	IMCustomerConversationStopRefreshTask(IMCustomerConversationLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.refreshLayout.refreshComplete();
	}
}
