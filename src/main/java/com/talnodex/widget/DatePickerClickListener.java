package com.talnodex.widget;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickerClickListener implements DialogInterface.OnClickListener {
    final DatePicker picker;
    final boolean monthOnly;
    final DateSelectListener listener;

    DatePickerClickListener(DatePicker picker, boolean monthOnly, DateSelectListener listener) {
        this.picker = picker;
        this.monthOnly = monthOnly;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        if (which != DialogInterface.BUTTON_POSITIVE) {
            listener.onCancel();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), monthOnly ? 1 : picker.getDayOfMonth());
        String text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        listener.onDateSelected(calendar.getTimeInMillis(), text);
    }
}
