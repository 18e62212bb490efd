package com.talnodex.userdefined.setting;

import android.content.Context;

import com.talnodex.util.PreferenceHelper;

/**
 * 升级包下载的网络设置
 */
public class DownloadSettingActivity {
	/** 存放在默认SP中：1 WIFI和2G/3G/4G都可下载，其他 仅WIFI下载 */
	public static final String KEY_DOWNLOAD_NETWORK = "upgrade_download_network";

	public static String loadNetworkSetting(Context context) {
		return PreferenceHelper.getDefaultString(KEY_DOWNLOAD_NETWORK, "0");
	}
}
