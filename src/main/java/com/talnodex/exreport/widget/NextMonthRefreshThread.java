package com.talnodex.exreport.widget;

class NextMonthRefreshThread extends Thread {
	final NextMonthListener parent;

	NextMonthRefreshThread(NextMonthListener parent) {
		this.parent = parent;
	}

	public void run() {
		// Selects the entry keyed 5 when present. A null map or a missing key leaves selectedIndex
		// as it was.
		if ((this.parent.calendar.dayIndexMap != null) && (this.parent.calendar.dayIndexMap.containsKey(5))) {
			this.parent.calendar.selectedIndex = this.parent.calendar.dayIndexMap.get(5).intValue();
		}
	}
}
