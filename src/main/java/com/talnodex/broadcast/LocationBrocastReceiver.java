/*
 * Listens for two location-permission broadcast actions and, when either one arrives, logs an
 * error and shows a toast asking the user to check the app's location permission; every other
 * action is ignored.
 */
package com.talnodex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.log.Logger;
import com.talnodex.util.ToastUtil;

public class LocationBrocastReceiver extends BroadcastReceiver {
	private String tag = "UpgradeBrocastReceiver";
	@Override
	public void onReceive(Context context, final Intent intent) {
		if(null == intent){
			return;
		}
		String action = intent.getAction();
		if (action.equals("com.talnodex.location.requireGpsPermission") || action.equals("com.talnodex.location.requireNetworkLocationPermission")) {
			Logger.error(tag, "需要定位权限");
			ToastUtil.show(context, "请检查应用的定位权限是否打开");
		}
	}
}
