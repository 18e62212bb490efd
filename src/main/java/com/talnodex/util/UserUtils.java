package com.talnodex.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talnodex.network.NetworkUtils;

/**
 * 当前用户与应用版本信息
 */
public class UserUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getUserId(Context context) {
        return PreferenceHelper.getCurrentAccountFromContext(context);
    }

    public static String getPassword(Context context) {
        return PreferenceHelper.getOfficialAccountPassword();
    }
}
