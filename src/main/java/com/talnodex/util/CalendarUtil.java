/*
 * Formats numbers to two digits and shifts a Calendar by whole months.
 */
package com.talnodex.util;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CalendarUtil {

    public static String formatTwoDigits(int num) {
        // 5 gives "05"; 123 stays "123".
        return new DecimalFormat("00").format(num);
    }

    public static Calendar getShiftedMonthCalendar(int months) {
        // The argument is offset by 500, so 500 means the current month and 499 the previous one.
        return addMonths(Calendar.getInstance(), months - 500);
    }

    /**
     * Mutates and returns the given calendar; the loop carries whole years, so November (10) plus
     * 3 gives January (1) of the next year.
     */
    public static Calendar addMonths(Calendar cal, int months) {
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        month += months;
        boolean completed = false;
        while (!completed) {
            if (months < 0) {
                if (month < 0) {
                    month += 12;
                    year--;
                    if (month >= 0) {
                        completed = true;
                    } else {
                        continue;
                    }
                } else {
                    completed = true;
                }
            } else if (months > 0) {
                if (month > 11) {
                    month -= 12;
                    year++;
                    if (month <= 11) {
                        completed = true;
                    } else {
                        continue;
                    }
                } else {
                    completed = true;
                }
            } else {
                completed = true;
            }
        }

        // Day 1 keeps the result inside the computed month even when the original day, such as the
        // 31st, does not exist there.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        return cal;
    }
}
