package com.talnodex.widget;

/**
 * Result of the DatePickerBuilder dialog: the picked day at 00:00 as millis and as yyyy-MM-dd.
 */
public interface DateSelectListener {
    void onDateSelected(long date, String dateStr);

    void onCancel();
}
