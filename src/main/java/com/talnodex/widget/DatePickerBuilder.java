package com.talnodex.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date picking dialog. A day of -1 picks a month only (the day column is hidden and the first of
 * the month is returned). The listener gets the day at 00:00 in millis and as yyyy-MM-dd.
 */
public class DatePickerBuilder {
    private final Context context;
    private final String title;
    private final int year;
    private final int month;
    private final int day;
    private final DateSelectListener listener;

    public DatePickerBuilder(Context context, int mode, String title, int year, int month, int day,
            DateSelectListener listener) {
        this.context = context;
        this.title = title;
        this.year = year;
        this.month = month;
        this.day = day;
        this.listener = listener;
    }

    public Dialog create() {
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.init(year, month, day > 0 ? day : 1, null);
        if (day < 0) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View dayView = dayId != 0 ? picker.findViewById(dayId) : null;
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(picker);
        DatePickerClickListener clickListener = new DatePickerClickListener(picker, day < 0, listener);
        builder.setPositiveButton("确定", clickListener);
        builder.setNegativeButton("取消", clickListener);
        return builder.create();
    }
}
