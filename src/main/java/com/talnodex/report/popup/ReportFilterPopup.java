package com.talnodex.report.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date filter of the trajectory query: a calendar popup. Picking a day (today or earlier) closes
 * it and tells the handler (1003) "yyyy-MM-dd,epoch milliseconds,yyyy年MM月dd日". The chosen day
 * is kept for the next popup until reset().
 */
public class ReportFilterPopup extends PopupWindow {
    private static Calendar selectedDate = Calendar.getInstance();

    public ReportFilterPopup(Context context, Handler handler, int height, int width) {
        super(width, height);
        CalendarView calendar = new CalendarView(context);
        calendar.setBackgroundColor(Color.WHITE);
        calendar.setMaxDate(System.currentTimeMillis());
        calendar.setDate(selectedDate.getTimeInMillis());
        calendar.setOnDateChangeListener(new FilterDateListener(this, handler));
        setContentView(calendar);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Selects today again.
     */
    public static void reset() {
        selectedDate = Calendar.getInstance();
    }

    final void select(Handler handler, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        selectedDate = date;
        String text = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()) + ","
                + date.getTimeInMillis() + ","
                + new SimpleDateFormat("yyyy年MM月dd日").format(date.getTime());
        handler.obtainMessage(1003, text).sendToTarget();
        dismiss();
    }
}
