/*
 * Increments manager.pageNo, then queries that page of received tasks on this thread. The listener
 * is called from this same thread with message 2, continuing from where RefreshThread started.
 */
package com.talnodex.customer;

import android.os.Message;

// 加载更多
class MorePageThread extends Thread {
	final WorkTaskManagerHandler manager;

	MorePageThread(WorkTaskManagerHandler manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.pageNo++;
		Message msg = new Message();
		msg.what = 2;
		msg.obj = manager.queryReceiveTasks();
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
}
