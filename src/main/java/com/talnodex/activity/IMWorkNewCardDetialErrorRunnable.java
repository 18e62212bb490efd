/*
 * On run, shows a toast saying work-circle data could not be fetched. It is posted when a
 * successful response holds no usable data.
 */
package com.talnodex.activity;


import com.talnodex.util.ToastUtil;

class IMWorkNewCardDetialErrorRunnable implements Runnable {

	final IMWorkNewCardDetialResponseHandler handler;
	
	IMWorkNewCardDetialErrorRunnable(IMWorkNewCardDetialResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ToastUtil.show(handler.activity, "获取工作圈数据失败");
	}

}
