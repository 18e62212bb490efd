/*
 * Applies a date picked in the work plan calendar. It shows the year and a two-digit month,
 * reloads plans only when the month changed, and then closes the picker.
 */
package com.talnodex.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class WorkPlanDateSetListener implements DatePickerDialog.OnDateSetListener {
    final WorkPlanActivity activity;

    WorkPlanDateSetListener(WorkPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        // The picker gives zero-based months, so 2 becomes 3, shown as "03", while 11 becomes 12
        // and stays "12".
        month++;
        String monthString;
        if (month < 10)
            monthString = (new StringBuilder("0")).append(String.valueOf(month)).toString();
        else
            monthString = String.valueOf(month);
        activity.yearText.setText((new StringBuilder()).append("").append(year).toString());
        activity.monthText.setText(monthString);

        Calendar calendar = activity.loader.getCalendar();
        // The comparison uses month - 1 because the Calendar field is zero-based. Picking the
        // month already loaded skips the progress dialog and the reload.
        if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month - 1) {
            activity.createProgress("\u8BF7\u7A0D\u5019\u2026", "\u6B63\u5728\u83B7\u53D6\u4ECA\u65E5\u5F85\u529E\u6570\u636E\u2026");
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            activity.loader.setCalendar(calendar);
            activity.loader.loadMonthPlans();
        }
        activity.pickerDialog.dismiss();
    }
}
