package com.talnodex.exreport.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day picker popup for a trajectory: a month grid where a day of the last 90 days can be tapped.
 * The pick goes to the handler as message 8 with "yyyy-MM-dd,millis,yyyy-MM-dd" and stays
 * highlighted in later popups until reset.
 */
public class CalendarDialog extends Dialog {
    static Calendar selectedDate;
    private final Handler handler;

    public CalendarDialog(Context context, Handler handler, int year, int month) {
        super(context);
        this.handler = handler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (year <= 0) {
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH);
        }
        setContentView(new ReloadTask(context, this, year, month));
    }

    public static void setSelectedDate(Calendar date) {
        selectedDate = date;
    }

    public static void resetSelectedDate() {
        selectedDate = null;
    }

    public static void reset() {
        selectedDate = null;
        ReloadTask.calendarInstance = Calendar.getInstance();
    }

    void onDatePicked(Calendar date) {
        selectedDate = date;
        String text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
        if (handler != null) {
            handler.obtainMessage(8, text + "," + date.getTimeInMillis() + "," + text).sendToTarget();
        }
        dismiss();
    }
}
