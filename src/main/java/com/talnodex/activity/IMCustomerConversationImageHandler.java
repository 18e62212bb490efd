package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class IMCustomerConversationImageHandler extends Handler {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationImageHandler(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is used directly as an index into recordAnimDrawables, so it must lie within
		// the array.
		activity.micImage.setImageDrawable(activity.recordAnimDrawables[msg.what]);
	}
}
