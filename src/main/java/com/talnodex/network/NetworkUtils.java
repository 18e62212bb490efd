/*
 * Reads the device's connectivity and telephony system services to report whether a network is up,
 * the active network's type name, the subscriber ID, a label for the preferred carrier proxy and a
 * numeric network-generation code. Each static method fetches its service from the given Context
 * on every call and keeps no state. getNetworkState delegates to getNetworkType, so both return
 * the same codes.
 */
package com.talnodex.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	/**
	 * Returns false when the connectivity service can't be obtained, when there is no active
	 * network, or when the active network reports itself unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return (networkInfo != null && networkInfo.isAvailable());
		}
	}

	public static String getActiveNetworkTypeName(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives an empty string rather than null when no network is active, so callers can compare
		// the result without a null check.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			return connectivityManager.getActiveNetworkInfo().getTypeName();
		} else {
			return "";
		}
	}

	public static String getSubscriberId(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = telMgr.getSubscriberId();
		// A missing subscriber ID also becomes an empty string.
		if (subscriberId == null) {
			return "";
		} else {
			return subscriberId;
		}
	}

	// 判断当前联网类型
	public static String getApnType(Context context) {
		// Reads the preferred-APN row of the telephony carriers provider and turns its proxy
		// column into a label.
		Uri uri = Uri.parse("content://telephony/carriers/preferapn");
		String apn = "";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
				String user = c.getString(c.getColumnIndex("proxy"));
				// Only two fixed proxy values produce a label; any other proxy gives an empty
				// string.
				if (user.equals("10.0.0.172")) {
					apn = "cmwap";
				} else if (user.equals("10.0.0.200")) {
					apn = "ctwap";
				} else {
					apn = "";
				}
				c.close();
			}
		} catch (Exception e) {
			apn = "";
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return apn.toLowerCase();
	}

	/**
	 * 网络类型：0 无网络，2 2G，3 3G，4 4G，1000 WIFI，-1 其他
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		// A missing or disconnected network gives 0 before any type is checked.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1000;
		}
		// Any connection that is neither Wi-Fi nor mobile, such as Ethernet, gives -1.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return -1;
		}
		// Example: EDGE gives 2 and LTE gives 4, while a subtype not listed here, such as UMTS or
		// an unknown one, falls to 3.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4;
			default:
				return 3;
		}
	}

	/**
	 * 网络状态，取值同 getNetworkType；小于 2 为不可用
	 */
	public static int getNetworkState(Context context) {
		// Under the "below 2 is unusable" rule, both 0 (no network) and -1 (a non-Wi-Fi,
		// non-mobile connection) count as unusable.
		return getNetworkType(context);
	}
}
