/*
 * Handles a date chosen in the picker. Dates after the day captured when the dialog was built are
 * refused. The captured day itself switches the map back to its unfiltered today query, and any
 * earlier day sets a by-day filter. Each accepted date restarts the employee list refresh.
 */
package com.talnodex.exreport.view.workexecute;

import com.talnodex.util.ToastUtil;

import java.util.Calendar;

class DateSelectListener implements com.talnodex.widget.DateSelectListener {

    final WorkTrackMapActivity activity;
    /**
     * Today's date, captured from Calendar when the dialog is created; month is zero-based like
     * Calendar.MONTH, matching the value read from the picker.
     */
    final int year;
    final int month;
    final int day;

    DateSelectListener(WorkTrackMapActivity activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onDateSelected(long dateLong, String dateText) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        int pickerYear = calendar.get(Calendar.YEAR);
        int pickerMonth = calendar.get(Calendar.MONTH);
        int pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Not-after check in year, month, day order: a later year fails the first clause, the same
        // year with a later month fails the second, and the same year and month with a later day
        // fails the third.
        if (pickerYear <= this.year && (pickerYear != this.year || pickerMonth <= this.month) && (pickerYear != this.year || pickerMonth != this.month || pickerDay <= this.day)) {
            if (pickerYear == this.year && pickerMonth == this.month && pickerDay == this.day) {
                this.activity.dateFiltered = false;
                this.activity.queryDay = "";
                this.activity.dateView.setText("\u4eca\u5929");
            } else {
                this.activity.dateFiltered = true;
                this.activity.queryDay = dateText;
                this.activity.dateView.setText(dateText);
            }

            this.activity.startRefresh();
        } else {
            ToastUtil.show(this.activity, "\u4ec5\u652f\u6301\u9009\u62e9\u4eca\u5929\u4e4b\u524d\u7684\u65e5\u671f!");
        }

    }

    @Override
    public void onCancel() {
    }
}
