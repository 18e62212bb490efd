/*
 * Extends the standard date picker dialog so that each date change also retitles the activity's
 * pickerDialog with the chosen year and month.
 */
package com.talnodex.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class WorkPlanDatePickerDialog extends DatePickerDialog {
    final WorkPlanActivity activity;

    public WorkPlanDatePickerDialog(WorkPlanActivity activity, Context context, android.app.DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        super.onDateChanged(view, year, monthOfYear, dayOfMonth);
        // DatePicker months run from 0, so monthOfYear 0 is shown as 1 and 11 as 12.
        activity.pickerDialog.setTitle((new StringBuilder()).append(year).append("\u5E74").append(monthOfYear + 1).append("\u6708").toString());
    }
}
