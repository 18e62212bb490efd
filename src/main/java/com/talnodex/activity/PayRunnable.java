/*
 * Runs PayTask.pay for the given order info and posts the raw result string as message 1 to the
 * activity's handler. The pay call blocks, so this runnable is meant for a worker thread.
 */
package com.talnodex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

	final OrderConfirmActivity activity;
	final String orderInfo;

	PayRunnable(OrderConfirmActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
