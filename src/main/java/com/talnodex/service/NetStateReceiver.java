/*
 * Reacts to connectivity-change broadcasts on behalf of a ListenNetStateService. When a network is
 * available, it starts the service's auto-upload. While the app is in the background, it also
 * starts a customer sync. Loss of network is only logged.
 */
package com.talnodex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.common.net.NetUtility;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.sync.CustomerSyncManager;

class NetStateReceiver extends BroadcastReceiver {
	final ListenNetStateService service;

	NetStateReceiver(ListenNetStateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Users of type zero get no reaction to network changes at all.
		if (ApiUrls.isUserTypeZero()) {
			return;
		}

		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (NetUtility.isNetworkAvailable(service)) {
				service.startAutoUploadService();
				Logger.debug("ListenNetStateService", "------available");
				if (SOSApplication.getInstance().isAppInBackground()) {
					CustomerSyncManager.getInstance(service.getApplicationContext()).startSync();
				}
			} else {
				Logger.debug("ListenNetStateService", "------unavailable");
			}
		}
	}

}
