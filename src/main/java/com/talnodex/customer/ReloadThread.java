/*
 * Resets to the first page and reports that unfiltered page as message 257 from this worker
 * thread.
 */
package com.talnodex.customer;

import android.os.Message;

class ReloadThread extends Thread {
	final FilterListLoader owner;

	ReloadThread(final FilterListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 257;
		this.owner.resetPage();
		message.obj = this.owner.queryPage();
		if (this.owner.mHandlerListener != null)
			this.owner.mHandlerListener.onResult(message);
	}
}
