/*
 * Resets paging to the first page, then queries received tasks on this thread. It calls the
 * listener from this same thread with message 1, and MorePageThread continues from that page.
 */
package com.talnodex.customer;

import android.os.Message;

// 刷新
class RefreshThread extends Thread {
	final WorkTaskManagerHandler manager;

	RefreshThread(WorkTaskManagerHandler manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.resetPageNo();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = manager.queryReceiveTasks();
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
}
