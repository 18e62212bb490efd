/*
 * Decides whether a notification may be shown now from the do-not-disturb settings. With the mode
 * flag off it always allows; otherwise it turns the stored start and end HH:mm into millisecond
 * times on today's date and checks the current time against them.
 */
package com.talnodex.settings;

import android.content.Context;

import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.Date;

public class NoDisturbChecker {
    /**
     * Shared static context, filled lazily and read by the prefs classes in this package.
     */
    public static Context appContext = null;

    public static boolean isAllowedToNotify(Context context) {
        boolean allowToNotify = true;
        if (PreferenceHelper.getInstance(context).getBoolean("IS_DISTURB_MODE")) {
            // 对比当前时间
            long currentMillis = new Date().getTime();
            String dateStr = TimeUtils.formatMillis(currentMillis, "yyyy-MM-dd");
            String startTime = PreferenceHelper.getInstance(context).getString("NO_DISTURB_START_TIME");
            String endTime = PreferenceHelper.getInstance(context).getString("NO_DISTURB_END_TIME");
            long startMills = TimeUtils.parseToMillis(dateStr + " " + startTime, "yyyy-MM-dd HH:mm");
            long endMills = TimeUtils.parseToMillis(dateStr + " " + endTime, "yyyy-MM-dd HH:mm");
            // Start after end means the window crosses midnight, e.g. 22:00 to 07:00: 23:00 is at
            // or after start and 06:00 at or before end, so both block, while 12:00 is allowed.
            if (startMills > endMills) {
                // 跨天
                if (currentMillis >= startMills || currentMillis <= endMills) {
                    allowToNotify = false;
                } else {
                    allowToNotify = true;
                }
            } else if (startMills < endMills) {
                // Same-day window with inclusive bounds, e.g. 12:00 to 14:00 still blocks at
                // exactly 14:00.
                if (currentMillis >= startMills && currentMillis <= endMills) {
                    allowToNotify = false;
                } else {
                    allowToNotify = true;
                }
            } else {
                // 只处理不同的时间, 相同的作为总是可以通知对待
                allowToNotify = true;
            }
        }
        return allowToNotify;
    }
}
