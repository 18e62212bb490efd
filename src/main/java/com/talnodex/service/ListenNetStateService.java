package com.talnodex.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Watches the network while the user is signed in; each time a network comes back, pending
 * offline uploads are sent again (see NetStateReceiver).
 */
public class ListenNetStateService extends Service {

	private NetStateReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NetStateReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	void startAutoUploadService() {
		startService(new Intent(this, AutoUploadOfflineService.class));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
