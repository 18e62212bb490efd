package com.talnodex.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 请求中的 deviceId：当前账户
     */
    public static String getDeviceId(Context context) {
        return PreferenceHelper.getCurrentAccountFromContext(context);
    }

    /**
     * 手机的 IMEI，取不到时用 ANDROID_ID
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            imei = null;
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    public static String getDeviceCode(Context context) {
        return getImei(context);
    }

    public static String getTerminalId(Context context) {
        return getImei(context);
    }

    /**
     * 当前网络类型名称（WIFI、MOBILE），无网络时为 ""
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isGpsOpen(Context context) {
        return isGpsEnabled(context);
    }

    /**
     * 移动数据是否打开
     */
    public static boolean isDataEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return tm.isDataEnabled();
            } catch (SecurityException e) {
                // 无权限时读取系统设置
            }
        }
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean isMobileDataOpen(Context context) {
        return isDataEnabled(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 外部存储的可用字节数
     */
    public static long getAvailableSpace() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }

    /**
     * 本应用收发的流量字节数
     */
    public static long getTraffic(Context context) {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        return Math.max(rx, 0) + Math.max(tx, 0);
    }

    /**
     * 手机全部收发流量字节数
     */
    public static long getTotalTraffic(Context context) {
        return Math.max(TrafficStats.getTotalRxBytes(), 0) + Math.max(TrafficStats.getTotalTxBytes(), 0);
    }
}
