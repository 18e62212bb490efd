/*
 * Receives the date picked in a DatePickerDialog and returns it to JavaScript as the resolver's
 * asynchronous result, keyed "value".
 */
package com.talnodex.plugin.bridge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerResolver resolver;
    final Calendar calendar;

    DatePickerListener(DatePickerResolver r, Calendar c) {
        resolver = r;
        calendar = c;
    }

    @Override
    public void onDateSet(DatePicker userInputPicker, int year, int month, int day) {
        // Only year, month and day change; time fields keep the seeded values. Month is
        // zero-based, as Calendar expects.
        calendar.set(year, month, day);
        // Uses the formatter that parsed the input, so the result has the caller's pattern.
        String val = resolver.formatter.format(calendar.getTime());
        resolver.putResult("value", val);
        resolver.dialog.dismiss();
    }
}
