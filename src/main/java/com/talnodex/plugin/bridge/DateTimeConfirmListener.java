/*
 * Handles the confirm button of the combined date and time dialog. It fills the shared Calendar
 * from both pickers, formats it with the resolver's pattern and resolves the call with it as
 * "value".
 */
package com.talnodex.plugin.bridge;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class DateTimeConfirmListener implements DialogInterface.OnClickListener {

    final DateTimeDialogResolver resolver;
    final Calendar calendar;
    final DatePicker datePicker;
    final TimePicker timePicker;

    DateTimeConfirmListener(DateTimeDialogResolver r, Calendar c, DatePicker dp, TimePicker tp){
        resolver = r;
        calendar = c;
        datePicker = dp;
        timePicker = tp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Seconds and milliseconds are not set, so they keep the values from the parsed input.
        // Only the fields shown in the pickers are replaced.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        String val = resolver.formatter.format(calendar.getTime());
        resolver.putResult("value", val);
        dialogInterface.dismiss();
    }
}
