/*
 * Takes the date chosen in the picker dialog and stores it in WorkTaskNewActivity in two forms: as
 * yyyy-MM-dd text on dateText, and as planTime, the millisecond value that TimeUtils parses from
 * that text, kept as a string. The picker dialog is then dismissed.
 */
package com.talnodex.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talnodex.util.TimeUtils;

class WorkTaskNewDateSetListener implements DatePickerDialog.OnDateSetListener {
    final WorkTaskNewActivity activity;

    WorkTaskNewDateSetListener(WorkTaskNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months count from zero, hence the plus one; a month or day below 10 gets a
        // leading zero, so monthOfYear 2 and dayOfMonth 5 give "03" and "05".
        String month = String.valueOf(monthOfYear + 1);
        String day = String.valueOf(dayOfMonth);
        String dateStr = year + "-"
                + (((monthOfYear + 1) < 10) ? "0" + month : month)
                + "-"
                + ((dayOfMonth < 10) ? "0" + day : day);
        // Appending "" turns the parsed long into its decimal string.
        this.activity.planTime = TimeUtils
                .parseToMillis(
                        year + "-"
                                + (((monthOfYear + 1) < 10) ? "0" + month : month)
                                + "-" + ((dayOfMonth < 10) ? "0" + day : day),
                        "yyyy-MM-dd") + "";
        this.activity.dateText.setText(dateStr);
        this.activity.datePicker.dismiss();
    }
}
