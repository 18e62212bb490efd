/*
 * Sync callback for the tree loader: success builds and posts the tree as message 2, or 3 when
 * there is no root; failure posts message 2 with arg1 1 and no tree.
 */
package com.talnodex.exreport.loader;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

class OrganizationSyncCallback implements SyncCallback {

	private final OrganizationTreeLoader owner;
	
	OrganizationSyncCallback(OrganizationTreeLoader org) {
		owner = org;
	}
	@Override
	public void onSuccess() {
		owner.deliver(true/*from sync*/);
	}

	@Override
	public void onFailure() {
		Message message = owner.handler.obtainMessage();
        message.what = 2;
        message.arg1 = 1;
        owner.handler.sendMessage(message);
	}
}
