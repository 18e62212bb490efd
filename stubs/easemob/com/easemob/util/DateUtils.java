// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Messages closer than this share one time stamp in a chat. */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    /** Today: the time; yesterday: "yesterday" and the time; this year: month, day and time; else with the year. */
    public static String getTimestampString(Date date) {
        boolean zh = Locale.getDefault().getLanguage().startsWith("zh");
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (sameDay(then, now)) {
            pattern = "HH:mm";
        } else {
            now.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(then, now)) {
                pattern = zh ? "昨天 HH:mm" : "'Yesterday' HH:mm";
            } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                pattern = zh ? "M月d日 HH:mm" : "MMM dd HH:mm";
            } else {
                pattern = zh ? "yyyy年M月d日 HH:mm" : "MMM dd yyyy HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, zh ? Locale.CHINA : Locale.ENGLISH).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }
}
