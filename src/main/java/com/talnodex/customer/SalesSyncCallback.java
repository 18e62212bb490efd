package com.talnodex.customer;

import android.os.Message;

/**
 * After a sync, success re-reads the promotions and posts them as 1048592, using the owner's code
 * filter if one is set. Failure posts 1048594 with no data.
 */
class SalesSyncCallback implements com.talnodex.sync.SyncCallback {
	private final SalesHandler owner;

	SalesSyncCallback(SalesHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		Message msg = new Message();
		msg.what = 1048592;
		if (owner.code == null) {
			msg.obj = owner.queryAll();
		} else {
			msg.obj = owner.querySales("code=?", new String[]{owner.code});
		}
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}

	@Override
	public void onFailure() {
		Message msg = new Message();
		msg.what = 1048594;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}
}
