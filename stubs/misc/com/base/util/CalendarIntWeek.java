// Stand-in for the small com.base.util library's CalendarIntWeek (not served): the weekday number of a date.
package com.base.util;

import com.common.util.DateHelper;

import java.util.Date;

public class CalendarIntWeek {
    /** 1 for Monday through 7 for Sunday. */
    public static int getWeekDay(Date date) {
        return DateHelper.getWeekDay(date);
    }
}
