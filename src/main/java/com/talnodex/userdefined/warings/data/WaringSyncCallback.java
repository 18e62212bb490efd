/*
 * Relays the reply table sync result to a WaringStore's handler, reading the store's
 * package-private handler and context. On success it sets the FIRST_WARING_RECEIVER preference,
 * re-queries the warnings and posts the list as the object of message 1048592. On failure it posts
 * 1048594 with no payload.
 */
package com.talnodex.userdefined.warings.data;

import android.os.Message;

import com.talnodex.sync.SyncCallback;
import com.talnodex.util.PreferenceHelper;

class WaringSyncCallback implements SyncCallback {
	final WaringStore store;

	WaringSyncCallback(WaringStore store){
		this.store = store; 
	}

	@Override
	public void onSuccess() {
		Message queryComplete = store.handler.obtainMessage();

		PreferenceHelper.getInstance(store.context).putBoolean(
				"FIRST_WARING_RECEIVER", true);
		queryComplete.what = 1048592;
        queryComplete.obj = store.queryWaringItems();
		store.handler.sendMessage(queryComplete);
	}

	@Override
	public void onFailure() {
		Message NETWORK_AVAILABLE = store.handler.obtainMessage();
		NETWORK_AVAILABLE.what = 1048594;
		store.handler.sendMessage(NETWORK_AVAILABLE);
	}
}
