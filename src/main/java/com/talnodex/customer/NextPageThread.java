/*
 * Advances the loader to the next page and reports it as message 258.
 */
package com.talnodex.customer;

import android.os.Message;

class NextPageThread extends Thread {
	final FilterListLoader owner;

	NextPageThread(final FilterListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 258;
		FilterListLoader loader = this.owner;
		// Incremented before querying, so the first call after a reload fetches rows 21 to 40.
		loader.pageIndex = (1 + loader.pageIndex);
		message.obj = this.owner.queryPage();
		if (this.owner.mHandlerListener != null)
			this.owner.mHandlerListener.onResult(message);
	}
}
