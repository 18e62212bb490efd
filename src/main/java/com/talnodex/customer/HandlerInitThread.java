package com.talnodex.customer;

import android.os.Message;

class HandlerInitThread extends Thread {
	final AgencyLoader loader;

	HandlerInitThread(AgencyLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// The query runs on this thread; only its result is posted through loader.handler.
		Message msg = new Message();
		msg.what = 1048592;
		msg.obj = loader.queryAgencies();
		loader.handler.sendMessage(msg);
	}
}
