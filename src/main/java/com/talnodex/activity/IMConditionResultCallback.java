/*
 * Posts each customer load result to the activity's handler, wrapped in an
 * IMConditionUpdateRunnable, so the list is updated on that handler's thread.
 */
package com.talnodex.activity;

import com.talnodex.customer.MessageReceiver;

class IMConditionResultCallback implements MessageReceiver {

	final IMConditionActivity activity;

	IMConditionResultCallback(IMConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onResult(T message) {
		activity.handler.post(new IMConditionUpdateRunnable(this, message));
	}
}
