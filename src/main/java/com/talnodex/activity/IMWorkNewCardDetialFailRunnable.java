/*
 * On run, shows a toast saying the fetch failed and asking the user to check the network. It is
 * posted when the request itself fails.
 */
package com.talnodex.activity;


import com.talnodex.util.ToastUtil;

class IMWorkNewCardDetialFailRunnable implements Runnable {

	final IMWorkNewCardDetialResponseHandler handler;
	
	IMWorkNewCardDetialFailRunnable(IMWorkNewCardDetialResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ToastUtil.show(handler.activity, "获取工作圈数据失败，请检查网络");
	}

}
