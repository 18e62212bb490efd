/*
 * Increments manager.pageNo, then queries that page of sent tasks on this thread. The listener is
 * called from this same thread with message 12, continuing from where FirstPageLoadThread started.
 */
package com.talnodex.customer;

import android.os.Message;

class NextPageLoadThread extends Thread {
	final WorkTaskManagerHandler manager;

	NextPageLoadThread(WorkTaskManagerHandler manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.pageNo++;
		Message msg = new Message();
		msg.what = 12;
		msg.obj = manager.querySendTasks();
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
}
