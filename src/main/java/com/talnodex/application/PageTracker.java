package com.talnodex.application;

import android.app.Activity;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 页面显示/隐藏的用户行为记录
 */
public class PageTracker {

    public static void onPageResume(Activity activity) {
        UserTrackLogger.onPageResume(activity);
    }

    public static void onPagePause(Activity activity) {
        UserTrackLogger.onPagePause(activity);
    }

    public static void onResume(Activity activity) {
        onPageResume(activity);
    }

    public static void onPause(Activity activity) {
        onPagePause(activity);
    }

    public static void resumePage(Activity activity) {
        onPageResume(activity);
    }

    public static void pausePage(Activity activity) {
        onPagePause(activity);
    }

    public static void trackResume(Activity activity) {
        onPageResume(activity);
    }

    public static void trackPause(Activity activity) {
        onPagePause(activity);
    }

    public static void trackPage(Activity activity, String name) {
        UserTrackLogger.logOpenActivity(name);
    }
}
