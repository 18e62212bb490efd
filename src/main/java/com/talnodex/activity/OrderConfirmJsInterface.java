/*
 * Exposes two JavaScript-callable methods to the order page. Each stores price or order fields on
 * OrderConfirmActivity, then posts message 3 to the activity's handler to show the amount.
 */
package com.talnodex.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

final class OrderConfirmJsInterface {
	final OrderConfirmActivity activity;

	OrderConfirmJsInterface(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void setTotalPrice(int totalPrice) {
		// JavaScript interface methods run on a WebView background thread, so views are not
		// touched here and the redraw is left to the handler.
		activity.totalFee = totalPrice;
		Message msg = new Message();
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void setOrder(String orderId, String subject, int totalFee) {
		activity.subject = subject;
		activity.outTradeNo = orderId;
		// The order id becomes outTradeNo, which the success path later puts in its result URL.
		activity.totalFee = totalFee;
		Message msg = new Message();
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}
}
