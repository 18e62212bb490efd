/*
 * Writes the time picked in a DateTimeField's dialog to its time text as HH:mm and closes the
 * dialog.
 */
package com.talnodex.customwidget.date;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class DateTimeTimeSetListener
	implements TimePickerDialog.OnTimeSetListener
{

	final DateTimeField field;

	DateTimeTimeSetListener(DateTimeField field)
	{
		this.field = field;
	}

	@Override
	public void onTimeSet(TimePicker timepicker, int hour, int min)
	{
		String hs = String.valueOf(hour);
		String ms = String.valueOf(min);
		StringBuilder sb = new StringBuilder();
		// Hour 9 and minute 5 give 09:05; the colon is what getElement and getDisplayText test
		// for.
		sb.append(hour < 10 ? "0" + hs : hs).append(":").append(min < 10 ? "0" + ms : ms);
		field.timeView.setText(sb.toString());
		field.timePicker.dismiss();
	}
}
