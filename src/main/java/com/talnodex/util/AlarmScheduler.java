package com.talnodex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;
import com.talnodex.service.PerformRemindDataService;

import java.util.Calendar;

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
     * 每日提醒闹钟，按定位配置的工作时间（如 "08:30:00-17:30:00"）：上班时签到与拜访提醒，
     * 下班时收工提醒与明天无拜访计划提醒。工作时间长度不是17时不设置。
     */
    public static void scheduleDailyReminders(Context context) {
        LocationConfig2 config = (LocationConfig2) LocationConfigLoader.loadConfig(context, 1);
        String workTime = config == null ? "" : config.getWorkTime();
        if (workTime.length() != 17) {
            return;
        }
        long start = nextDaily(workTime.substring(0, 8));
        long end = nextDaily(workTime.substring(9, 17));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, start, AlarmManager.INTERVAL_DAY, pendingIntent(context, "common_flag"));
        am.setRepeating(AlarmManager.RTC_WAKEUP, end, AlarmManager.INTERVAL_DAY, pendingIntent(context, "attendance_out_flag"));
        am.setRepeating(AlarmManager.RTC_WAKEUP, end, AlarmManager.INTERVAL_DAY, pendingIntent(context, "visit_no_tomorrow_flag"));
    }

    /**
     * 下一次到达 HH:MM:SS 的时刻（今天已过则为明天）
     */
    private static long nextDaily(String time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        c.set(Calendar.SECOND, Integer.parseInt(time.substring(6, 8)));
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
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
