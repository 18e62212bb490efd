/*
 * Base activity that adds user tracking to every screen that extends it. It records a
 * push-notification open at most once per instance and resolves the page name used in tracking.
 * The page name comes from an intent extra first and from the class's NickName annotation second.
 * It also logs each press of the back key as a button click before normal key dispatch continues.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;

public abstract class UserTrackActivity extends FragmentActivity {

    /**
     * Intent extra key read by getUserTrackPageIdFromIntent; a non-empty value there overrides the
     * NickName annotation.
     */
    public static String INTENT_USER_TRACK_PAGE_ID = "USER_TRACK_PAGE_ID";

    /**
     * Per-instance guard so a notification open is logged only once; it is not saved in the
     * instance state, so a recreated activity starts at false again.
     */
    private boolean mTrackedNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 判断是否需要统计客户端推送打开，如果是，及时调用并返回true
     */
    public boolean checkCreateByNotification() {
        // 如果已经统计过，则直接返回false
        if (!mTrackedNotification) {
            // Only the "CREATE_FROM_NOTIFICATION" boolean extra marks a notification launch; a
            // missing extra reads as false and nothing is logged.
            Intent intent = getIntent();
            if (intent != null) {
                boolean fromNotification = getIntent().getBooleanExtra("CREATE_FROM_NOTIFICATION", false);
                if (fromNotification) {
                    UserTrackLogger.logNotificationOpen(getUserTrackPageName());
                    mTrackedNotification = true;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 返回页面名称：优先取Intent中的页面ID，其次取NickName注解的值
     */
    public String getUserTrackPageName() {
        // An empty extra comes back as null, so the annotation fallback also covers the
        // empty-string case.
        String id = getUserTrackPageIdFromIntent();
        if (TextUtils.isEmpty(id)) {
            Class clazz = getClass();
            if (clazz.isAnnotationPresent(NickName.class)) {
                NickName nickName = (NickName) clazz.getAnnotation(NickName.class);
                id = nickName.value();
            }
            // Returns null when there is neither an extra nor a NickName annotation, because id is
            // still the null from the intent lookup.
            return id;
        } else {
            return id;
        }
    }

    protected final String getUserTrackPageIdFromIntent() {
        String pageId = null;
        if (getIntent() != null && getIntent().hasExtra(INTENT_USER_TRACK_PAGE_ID)) {
            pageId = getIntent().getStringExtra(INTENT_USER_TRACK_PAGE_ID);
        }
        // Normalises an empty extra to null so callers only need to test for null.
        return TextUtils.isEmpty(pageId) ? null : pageId;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Counting only ACTION_DOWN means one press, which sends both a down and an up event, is
        // logged once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) { //只统计按下事件
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                UserTrackLogger.logButtonClick("KEY_BACK");
            }
        }

        // The event is always passed on, so logging never consumes the back key.
        return super.dispatchKeyEvent(event);
    }
}
