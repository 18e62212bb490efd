/*
 * Handles taps on a DateField's date text: it logs the click, moves the field's DatePickerDialog
 * to the date currently shown and then opens it.
 */
package com.talnodex.customwidget.date;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class DateFieldClickListener implements View.OnClickListener {

	final DateField field;

	DateFieldClickListener(DateField datefield) {
		field = datefield;
	}

	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logClickDeprecated(v, "弹出日期");
		try {
			String dateStr = field.dateView.getText().toString();
			// Parses the slash form the set listener writes. The placeholder, or any other
			// unparseable text, throws ParseException, which is caught so the dialog still opens
			// on the date it already holds.
			Date date = (new SimpleDateFormat("yyyy/MM/dd")).parse(dateStr);
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			field.datePicker.updateDate(year, month, day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		field.datePicker.show();
	}
}
