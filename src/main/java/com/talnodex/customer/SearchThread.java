/*
 * Restarts at the first page and runs the keyword query with the arguments startSearch stored,
 * reporting message 259 from this worker thread.
 */
package com.talnodex.customer;

import android.os.Message;

class SearchThread extends Thread {
	final FilterListLoader owner;

	SearchThread(final FilterListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 259;
		this.owner.resetPage();
		message.obj = this.owner.queryFiltered();
		if (this.owner.mHandlerListener != null)
			this.owner.mHandlerListener.onResult(message);
	}
}
