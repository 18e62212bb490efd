/*
 * Writes the date picked in a DateTimeField's dialog to its date text as zero-padded yyyy/MM/dd
 * and closes the dialog.
 */
package com.talnodex.customwidget.date;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateTimeDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateTimeField field;

	DateTimeDateSetListener(DateTimeField field) {
		this.field = field;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int y, int m, int d)
	{
		// Zero-based m = 11 becomes 12, and single-digit months and days get a leading 0.
		int month = m + 1;
		String ms = String.valueOf(month);
		String ds = String.valueOf(d);
		StringBuilder sb = new StringBuilder();
		sb.append(y).append("/").append(month < 10 ? "0" + ms : ms).append("/").append(d < 10 ? "0" + ds : ds);
		field.dateView.setText(sb.toString());
		field.datePicker.dismiss();
	}
}
