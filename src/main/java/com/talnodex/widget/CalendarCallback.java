package com.talnodex.widget;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.activity.CalendarItemClickCallback;
import com.talnodex.dao.CalendarItem;
import com.talnodex.util.DateUtils2;

import java.util.Calendar;

/**
 * A tapped calendar day: a selected day joins the chosen plan dates (day start in millis, as the
 * plan table keys them), an unselected one leaves them. OK turns red while any date is chosen.
 */
class CalendarCallback implements CalendarItemClickCallback {
	final CalendarDialog dialog;

	CalendarCallback(CalendarDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		CalendarItem item = (CalendarItem) parent.getItemAtPosition(position);
		if (item == null || item.getDate() == null) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(item.getDate());
		String date = String.valueOf(DateUtils2.ymdDayStart(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
		dialog.selectedDates.remove(date);
		if (item.isSelect()) {
			dialog.selectedDates.add(date);
		}
		dialog.updateOkButton(dialog.selectedDates.size() > 0);
	}
}
