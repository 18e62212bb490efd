package com.easemob.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 新消息提醒: the one notification of new IM messages and its count.
 */
public class HXNotifier {

    protected static final int NOTIFY_ID = 341;

    protected Context appContext;
    protected NotificationManager notificationManager = null;
    protected int notificationNum = 0;

    public HXNotifier(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 清除通知栏和计数
     */
    public void reset() {
        notificationNum = 0;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
}
