package com.talnodex.customer;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Gets one location fix for the distance sort. The receiver gets a Message: 2305 with the fix as
 * a BDPointInfo, or 2306 when no fix could be had.
 */
public class DistanceSortHelper {
	final Context context;
	MessageReceiver receiver;
	LocationClient client;

	public DistanceSortHelper(Context context) {
		this.context = context;
	}

	public void setReceiver(MessageReceiver receiver) {
		this.receiver = receiver;
	}

	public void requestLocation() {
		if (client != null && client.isStarted()) {
			return;
		}
		client = new LocationClient(context);
		client.registerLocationListener(new DistanceLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		// a scan span below 1000 ms asks for a single fix
		option.setScanSpan(0);
		client.setLocOption(option);
		client.start();
	}
}
