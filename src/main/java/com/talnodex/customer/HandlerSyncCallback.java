package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

/**
 * 同步后回调
 */
class HandlerSyncCallback implements SyncCallback {
	final AgencyLoader holder;

	HandlerSyncCallback(AgencyLoader holder) {
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		Message msg = holder.handler.obtainMessage();
		msg.what = 1048593;
		msg.obj = holder.queryAgencies(); // 取出list
		holder.handler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		Message msg = holder.handler.obtainMessage();
		// Failure still sends the locally queried agency list, only under a different what than
		// success.
		msg.what = 1048595;
		msg.obj = holder.queryAgencies();
		holder.handler.sendMessage(msg);
	}
}
