/*
 * Runnable that ends the pull-to-refresh animation on the conversation screen's refresh layout.
 */
package com.talnodex.activity;

class IMCustomerConversationStopRefreshRunnable implements Runnable {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationStopRefreshRunnable(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.refreshComplete();
	}
}
