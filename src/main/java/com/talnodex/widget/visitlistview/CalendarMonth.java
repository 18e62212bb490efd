/*
 * Holds an immutable year and 1-based month and produces the neighbouring month for calendar
 * paging; shift returns a new instance rather than changing this one, and the no-argument
 * constructor takes the current month.
 */
package com.talnodex.widget.visitlistview;

import android.util.Log;

import java.util.Calendar;

public class CalendarMonth {
    private int year;
    private int month;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public CalendarMonth() {
        // Calendar.MONTH is zero-based, so one is added to keep month in the 1 to 12 range that
        // shift expects.
        this(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * 获取前一个月或后一个月的数据
     * @param direction
     * @return 切换当月的数据
     */
    public CalendarMonth shift(CalendarSwitchType direction) {
        int newyear, newMonth;
        // Any direction other than PRE or NEXT leaves delta at zero, so the result is a copy of
        // this month.
        int delta = 0;
        if (direction == CalendarSwitchType.PRE) {
            delta = -1;
        } else if (direction == CalendarSwitchType.NEXT) {
            delta = 1;
        }
        newyear = this.year;
        newMonth = month + delta;
        // 1 - 12月前进1后退1要处理月份正确
        if (newMonth > 12) {
            newyear = year + 1;
            newMonth = 1;
        } else if (newMonth < 1) {
            newyear = year - 1;
            newMonth = 12;
        }
        Log.d("CalendarMonth", "newyear=" + newyear + ", newMonth="+newMonth);
        return new CalendarMonth(newyear, newMonth);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public String toString() {
        return year + "-" + month;
    }
}
