/*
 * Receives the date picked in a DateField's dialog, writes it to the field as zero-padded
 * yyyy/MM/dd and closes the dialog.
 */
package com.talnodex.customwidget.date;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateFieldDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateField field;

	DateFieldDateSetListener(DateField field) {
		this.field = field;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int y, int m, int d)
	{
		// The picker's month is zero-based, so m = 0 becomes 1 and is padded to 01; day 5 is
		// padded to 05.
		int month = m + 1;
		String ms = String.valueOf(month);
		String ds = String.valueOf(d);
		StringBuilder sb = new StringBuilder();
		sb.append(y).append("/").append(month < 10 ? "0" + ms : ms).append("/").append(d < 10 ? "0" + ds : ds);
		field.dateView.setText(sb.toString());
		field.datePicker.dismiss();
	}
}
