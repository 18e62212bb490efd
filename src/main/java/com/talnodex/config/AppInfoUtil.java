/*
 * Reads this app's version name and channel meta-data from the package manager and merges them
 * with device, account and account-type values into the common parameter map that
 * buildCommonParams returns.
 */
package com.talnodex.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {
	/**
	 * 获取当前应用的版本号
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			// On lookup failure the version name stays the empty string.
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getChannelName(Context context){
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			 // Reads the manifest meta-data key "app_channel_key". If that key (or all meta-data) is
			 // absent, the channel is null, so callers can get null as well as "".
			 channel = appInfo.metaData == null ? null : appInfo.metaData.getString("app_channel_key");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return channel;
	}

	/**
	 * 构建公共请求参数
	 */
	public static Map<String, String> buildCommonParams(Context context){
		Map<String, String> params = new HashMap<>();
		params.put("tid", DeviceInfo.getTerminalId(context));
		params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
		params.put("version", getVersionName(context));
		// The channel can be null here, which HashMap accepts as a value.
		params.put("channel", getChannelName(context));
		params.put("tacc", ApiUrls.getTaccCode());
		// Fixed app type, not taken from configuration.
		params.put("appType", "2");
		if (ApiUrls.isUserTypeOneFourFive()) {
			// Only for account types 1, 4 and 5; other accounts send no isExp key at all rather
			// than "0".
			params.put("isExp", "1");
		}
		// The account is added only for account state 2 and only when non-empty; type 3 accounts,
		// though counted by isUserTypeTwoThree, get none.
		if (PreferenceHelper.getAccountState() == 2) {
			String account = PreferenceHelper.getCurrentAccount();
			if (!TextUtils.isEmpty(account)) {
				params.put("account", account);
			}
		}
		return params;
	}
}
