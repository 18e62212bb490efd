/*
 * Runs the data manager's promotion sync on its own thread, away from the UI thread.
 */
package com.talnodex.activity;

class SalesListLoadThread extends Thread {
	final SalesListActivity activity;

	SalesListLoadThread(SalesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dataManager.syncPromotions();
	}
}
