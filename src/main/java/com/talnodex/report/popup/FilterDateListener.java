package com.talnodex.report.popup;

import android.os.Handler;
import android.widget.CalendarView;

/**
 * A day picked in the trajectory date popup.
 */
class FilterDateListener implements CalendarView.OnDateChangeListener {
    final ReportFilterPopup popup;
    final Handler handler;

    FilterDateListener(ReportFilterPopup popup, Handler handler) {
        this.popup = popup;
        this.handler = handler;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        popup.select(handler, year, month, dayOfMonth);
    }
}
