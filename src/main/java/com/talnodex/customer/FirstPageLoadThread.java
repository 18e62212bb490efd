/*
 * Resets paging to the first page, then queries sent tasks on this thread. It calls the listener
 * from this same thread with message 11, and NextPageLoadThread continues from that page.
 */
package com.talnodex.customer;

import android.os.Message;

class FirstPageLoadThread extends Thread {
	final WorkTaskManagerHandler manager;

	FirstPageLoadThread(WorkTaskManagerHandler manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.resetPageNo();
		Message msg = new Message();
		msg.what = 11;
		msg.obj = manager.querySendTasks();
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
}
