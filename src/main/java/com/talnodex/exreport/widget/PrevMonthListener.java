package com.talnodex.exreport.widget;

import android.view.View;

import java.util.Calendar;

class PrevMonthListener implements View.OnClickListener {
	final ReloadTask calendar;

	PrevMonthListener(ReloadTask calendar) {
		this.calendar = calendar;
	}

	public void onClick(View v) {
		this.calendar.tempCalendar.setTimeInMillis(0L);
		this.calendar.month -= 1;
		// Stepping below month 0 wraps to month 11 of the previous year.
		if (this.calendar.month == -1) {
			this.calendar.month = 11;
			this.calendar.year -= 1;
		}
		// Fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR.
		ReloadTask.calendarInstance.set(5, 1);
		ReloadTask.calendarInstance.set(2, this.calendar.month);
		ReloadTask.calendarInstance.set(1, this.calendar.year);

		// Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them gives
		// midnight on the first of the month.
		ReloadTask.calendarInstance.set(11, 0);
		ReloadTask.calendarInstance.set(12, 0);
		ReloadTask.calendarInstance.set(13, 0);
		ReloadTask.calendarInstance.set(14, 0);
		this.calendar.clearGrid();
		this.calendar.currentDate = ((Calendar) ReloadTask.calendarInstance.clone());
		this.calendar.dayGrid = this.calendar.buildDayGrid(this.calendar.currentDate);

		new PrevMonthRefreshThread(this).start();
		this.calendar.refresh();
	}
}
