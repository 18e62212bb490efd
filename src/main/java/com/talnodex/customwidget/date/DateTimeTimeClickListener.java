/*
 * Logs a tap on a DateTimeField's time text and opens its time picker, which addToLayout must
 * already have created.
 */
package com.talnodex.customwidget.date;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class DateTimeTimeClickListener
	implements View.OnClickListener
{

	final DateTimeField field;

	DateTimeTimeClickListener(DateTimeField field)
	{
		this.field = field;
	}

	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logClickDeprecated(v, "弹出时间");
		field.timePicker.show();
	}
}
