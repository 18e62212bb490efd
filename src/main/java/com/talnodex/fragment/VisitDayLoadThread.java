/*
 * Background step that schedules a day refresh on the fragment's main handler. In mode 1 it loads
 * that day's visits and tasks, rebuilds the item list and sends message 7 after 500 ms; in mode 0
 * it only sends message 8 after 1000 ms. Any other mode, or a null handler, does nothing.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.os.Message;

import com.talnodex.customer.VisitPlanTools;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;

class VisitDayLoadThread extends Thread {
    final VisitFragment fragment;
    /**
     * Unboxed below, so it must not be null.
     */
    final Long aimDay;

    VisitDayLoadThread(VisitFragment fragment, Long aimDay) {
        this.fragment = fragment;
        this.aimDay = aimDay;
    }

    @Override
    public void run() {
        if (VisitFragment.visitMode == 1) {
            if (this.fragment.mainHandler != null) {
                // Dropping any pending 7 first means only the last of several quick calls reaches
                // the screen.
                this.fragment.mainHandler.removeMessages(7);
                Calendar aimCalendar = Calendar.getInstance();
                // Visits use the calendar's day start, but the task query below uses the raw
                // millis as a string, e.g. 12345 becomes "12345".
                aimCalendar.setTimeInMillis(this.aimDay.longValue());
                long startTime = System.currentTimeMillis();
                this.fragment.visitEntities = VisitPlanTools.getDailyVisits(this.fragment.appContext, DateUtils2.calendarDayStart(aimCalendar));
                Logger.info("lhh", "db1 " + (System.currentTimeMillis() - startTime));
                // The task locator is created once and reused by later threads.
                if (this.fragment.visitTaskLocator == null) {
                    this.fragment.visitTaskLocator = new WorkTaskManagerHandler(this.fragment.appContext);
                }
                this.fragment.taskList = new ArrayList<>();
                this.fragment.taskList = this.fragment.visitTaskLocator.queryTasksByDate("" + this.aimDay);
                Logger.info("lhh", "db2 " + (System.currentTimeMillis() - startTime));
                Logger.info("lhh", "db " + (System.currentTimeMillis() - startTime));
                this.fragment.buildItemList(true, true);
                Logger.info("lhh", "assemble " + (System.currentTimeMillis() - startTime));
                Message message = this.fragment.mainHandler.obtainMessage();
                message.what = 7;
                Bundle bundle = new Bundle();
                bundle.putLong("aimday", this.aimDay.longValue());
                message.setData(bundle);
                this.fragment.mainHandler.sendMessageDelayed(message, 500);
            }
        } else if (VisitFragment.visitMode == 0 && this.fragment.mainHandler != null) {
            // Removing pending 8 before a 1000 ms delay collapses rapid calls into one message.
            this.fragment.mainHandler.removeMessages(8);
            Message msg = this.fragment.mainHandler.obtainMessage();
            msg.what = 8;
            Bundle data = new Bundle();
            data.putLong("aimday", this.aimDay.longValue());
            msg.setData(data);
            this.fragment.mainHandler.sendMessageDelayed(msg, 1000);
        }
    }
}
