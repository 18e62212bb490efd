/*
 * Loads the friend list off the caller's thread and reports it as message 261, calling the
 * listener from this worker thread.
 */
package com.talnodex.customer;

import android.os.Message;

class FriendListThread extends Thread {
	final FilterListLoader owner;

	FriendListThread(final FilterListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 261;
		message.obj = this.owner.getFriendItems();
		if (this.owner.mHandlerListener != null)
			this.owner.mHandlerListener.onResult(message);
	}
}
