/*
 * Answers a sync started by syncLocationPoint. On both success and failure it rebuilds the mode's
 * data from local tables and posts it to the owner's handler with the mode in arg1. Only what
 * differs between the two outcomes.
 */
package com.talnodex.customer;

import android.os.Message;

class SummarySyncCallback implements com.talnodex.sync.SyncCallback {
	private final SummaryHandler owner;
	private final int mode;
	private final String key;

	SummarySyncCallback(SummaryHandler owner, int mode, String key) {
		this.owner = owner;
		this.mode = mode;
		this.key = key;
	}

	@Override
	public void onSuccess() {
		Message msg = owner.handler.obtainMessage();
		if (mode == 1) {
			msg.obj = owner.addTotalRow(owner.getOwnerSummary(key));
		} else {
			msg.obj = owner.getGrayPoints(key);
		}
		msg.arg1 = mode;
		msg.what = 1048592;
		owner.handler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		// Failure still posts the locally stored data, tagged 1048594, so the screen can show
		// stale rows instead of nothing.
		Message msg = owner.handler.obtainMessage();
		if (mode == 1) {
			msg.obj = owner.addTotalRow(owner.getOwnerSummary(key));
		} else {
			msg.obj = owner.getGrayPoints(key);
		}
		msg.what = 1048594;
		msg.arg1 = mode;
		owner.handler.sendMessage(msg);
	}
}
