package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

/**
 * Reports sync results through the sync manager's listener: 65537 with the synced organizations as payload
 * on success, and 65538 with no payload on failure.
 */
class AccompanySyncCallback implements SyncCallback {
	final AccompanySyncThread thread;

	AccompanySyncCallback(final AccompanySyncThread thread) {
		this.thread = thread;
	}

	@Override
	public void onSuccess() {
		Message message = new Message();
		message.what = 65537;
		message.obj = this.thread.syncManager.queryAccompanyOrgs();
		if (this.thread.syncManager.mHandlerListener != null)
			this.thread.syncManager.mHandlerListener.onResult(message);
	}

	@Override
	public void onFailure() {
		Message message = new Message();
		message.what = 65538;
		if (this.thread.syncManager.mHandlerListener != null)
			this.thread.syncManager.mHandlerListener.onResult(message);
	}
}
