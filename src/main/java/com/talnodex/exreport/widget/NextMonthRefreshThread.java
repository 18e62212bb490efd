package com.talnodex.exreport.widget;

class NextMonthRefreshThread extends Thread {
	final NextMonthListener parent;

	NextMonthRefreshThread(NextMonthListener parent) {
		this.parent = parent;
	}

	public void run() {
		int currentDayIndex = this.parent.calendar.getDayIndex(parent.calendar.startWeekday, this.parent.calendar.currentDate);

		// Selects the cell mapped from the new month's day index. A null map or an unknown index
		// leaves selectedIndex as it was.
		if ((this.parent.calendar.dayIndexMap != null) && (this.parent.calendar.dayIndexMap.containsKey(currentDayIndex))) {
			this.parent.calendar.selectedIndex = this.parent.calendar.dayIndexMap.get(currentDayIndex).intValue();
		}
	}
}
