/*
 * Logs a tap on a DateTimeField's date text and opens its date picker without reparsing the text,
 * so the dialog opens on whatever date it holds.
 */
package com.talnodex.customwidget.date;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class DateTimeDateClickListener implements View.OnClickListener {

	final DateTimeField field;

	DateTimeDateClickListener(DateTimeField field) {
		this.field = field;
	}

	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logClickDeprecated(v, "弹出日期");
		field.datePicker.show();
	}
}
