/*
 * Moves the calendar back one month. It sets the shared calendarInstance to midnight on the first
 * of that month, clears the old grid and builds a new one from a copy of that date. It then starts
 * PrevMonthRefreshThread to choose the selected cell and refreshes the view.
 */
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
		// Month is zero-based, so going back from 0 wraps to 11 and the year drops by one.
		if (this.calendar.month == -1) {
			this.calendar.month = 11;
			this.calendar.year -= 1;
		}
		ReloadTask.calendarInstance.set(Calendar.DAY_OF_MONTH, 1);
		ReloadTask.calendarInstance.set(Calendar.MONTH, this.calendar.month);
		ReloadTask.calendarInstance.set(Calendar.YEAR, this.calendar.year);

		// Zeroing the time fields gives midnight on the first of the month.
		ReloadTask.calendarInstance.set(Calendar.HOUR_OF_DAY, 0);
		ReloadTask.calendarInstance.set(Calendar.MINUTE, 0);
		ReloadTask.calendarInstance.set(Calendar.SECOND, 0);
		ReloadTask.calendarInstance.set(Calendar.MILLISECOND, 0);
		this.calendar.clearGrid();
		// Cloned so that later changes to the static calendarInstance leave currentDate untouched.
		this.calendar.currentDate = ((Calendar) ReloadTask.calendarInstance.clone());
		this.calendar.dayGrid = this.calendar.buildDayGrid(this.calendar.currentDate);

		new PrevMonthRefreshThread(this).start();
		this.calendar.refresh();
	}
}
