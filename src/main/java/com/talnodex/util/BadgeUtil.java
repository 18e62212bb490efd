/*
 * Sets the badge count on an app icon for a notification. It first uses reflection to read the
 * notification's extraNotification field and call setMessageCount on that object. If any step
 * throws, it logs the stack trace and broadcasts an APPLICATION_MESSAGE_UPDATE intent instead.
 */
package com.talnodex.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.talnodex.log.Logger;

import java.lang.reflect.Method;

public class BadgeUtil {
    public static void updateBadge(Notification notification, Context context, Class<?> target, int badge) {
        try {
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, badge);
        } catch (Exception e) {
            Logger.info("IM", "send xiaomi badge exception: " + LOG.getStackString(e));
            // 回退为广播方式更新角标
            Intent intentSony = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // The component is written as the package name, a slash, then the class's simple name
            // without its package. The count travels as text.
            intentSony.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + target.getSimpleName());
            intentSony.putExtra("android.intent.extra.update_application_message_text", String.valueOf(badge));
            context.sendBroadcast(intentSony);
        }
    }
}
