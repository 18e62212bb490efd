/*
 * After a sync, whether it succeeds or fails, re-reads the agencies on the calling thread and
 * posts them through the loader's handler. The UI therefore gets the local list either way, and
 * only the message code, 1048593 or 1048595, tells the two outcomes apart.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

/**
 * 同步后回调
 */
class HandlerSyncCallback implements SyncCallback {
	final AgencyLoader loader;

	HandlerSyncCallback(AgencyLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess() {
		Message msg = loader.handler.obtainMessage();
		msg.what = 1048593;
		msg.obj = loader.queryAgencies(); // 取出list
		loader.handler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		Message msg = loader.handler.obtainMessage();
		msg.what = 1048595;
		msg.obj = loader.queryAgencies();
		loader.handler.sendMessage(msg);
	}
}
