/*
 * Applies the chosen hour and minute to the calendar seeded from the caller's value. It then
 * formats the time with the resolver's pattern, resolves the call with it as "value" and closes
 * the dialog.
 */
package com.talnodex.plugin.bridge;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickerResolver resolver;
    final Calendar calendar;

    TimeSetListener(TimePickerResolver r, Calendar c) {
        resolver = r;
        calendar = c;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date and seconds stay as seeded; only these two fields change.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        String val = resolver.formatter.format(calendar.getTime());
        resolver.putResult("value", val);
        resolver.dialog.dismiss();
    }
}
