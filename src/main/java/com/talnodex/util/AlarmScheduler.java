package com.talnodex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnodex.service.PerformRemindDataService;

/**
 * 提醒闹钟：到时启动 PerformRemindDataService，extra remind_alarm_service_intent 为提醒类型
 */
public class AlarmScheduler {
    private static final String EXTRA = "remind_alarm_service_intent";
    private static final String[] FLAGS = {"visit_attended_flag", "attendance_out_flag",
            "visit_not_complete_flag", "visit_flag", "visit_no_tomorrow_flag", "common_flag"};
    private static final String VISIT_NOT_COMPLETE = "visit_not_complete_flag";

    private static PendingIntent pendingIntent(Context context, String flag) {
        Intent intent = new Intent(context, PerformRemindDataService.class);
        intent.putExtra(EXTRA, flag);
        int requestCode = java.util.Arrays.asList(FLAGS).indexOf(flag);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 拜访开始后，delayMillis 毫秒后提醒拜访尚未结束
     */
    public static void schedule(Context context, long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                pendingIntent(context, VISIT_NOT_COMPLETE));
    }

    /**
     * 拜访结束，取消未结束提醒
     */
    public static void cancel(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(context, VISIT_NOT_COMPLETE));
    }

    /**
     * 登出时取消全部提醒闹钟
     */
    public static void cancelAllAlarms(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String flag : FLAGS) {
            am.cancel(pendingIntent(context, flag));
        }
    }
}
