package com.talnodex.customer;

import android.os.Message;

class HandlerInitThread extends Thread {
	final AgencyLoader holder;

	HandlerInitThread(AgencyLoader holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// The query runs on this thread; only its result is posted through holder.handler.
		Message msg = new Message();
		msg.what = 1048592;
		msg.obj = holder.queryAgencies();
		holder.handler.sendMessage(msg);
	}
}
