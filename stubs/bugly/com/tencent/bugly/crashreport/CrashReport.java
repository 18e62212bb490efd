// Stand-in for Bugly's CrashReport (not served): writes the reports to android.util.Log instead of a crash service.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "init " + appId + " debug=" + isDebug + (strategy == null ? "" : " channel=" + strategy.appChannel
                + " anrMonitor=" + strategy.enableANRCrashMonitor));
    }

    public static void setUserId(String id) {
        userId = id;
        Log.i(TAG, "userId " + id);
    }

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "caught exception (user " + userId + ")", thr);
    }

    public static class UserStrategy {
        String appChannel;
        boolean enableANRCrashMonitor = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setEnableANRCrashMonitor(boolean enable) {
            this.enableANRCrashMonitor = enable;
            return this;
        }
    }
}
