/*
 * Background loader for one visit day: it reads the mixed event list into the fragment, posts
 * message 7 with the day under "aimday" when there is data in mode 0, then starts the sub work
 * task and visit history requests for the calendar's day start.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.os.Message;

import com.talnodex.customer.VisitPlanTools;
import com.talnodex.util.DateUtils2;

import java.util.Calendar;

class VisitDataLoadThread extends Thread {
    final Calendar calendar;
    final String dateKey;
    final VisitFragment fragment;
    final long day;

    VisitDataLoadThread(VisitFragment fragment, long day, String dateKey, Calendar calendar) {
        this.fragment = fragment;
        this.day = day;
        this.dateKey = dateKey;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        this.fragment.itemList = VisitPlanTools.getMixedEventList(Long.valueOf(this.day), this.dateKey, "", true, this.fragment.pageSize, this.fragment.pageNumber);
        // Message 7 is sent only with a handler, a non-empty list and visitMode 0; otherwise only
        // itemList is updated.
        if (!(this.fragment.mainHandler == null || this.fragment.itemList == null || this.fragment.itemList.size() <= 0 || VisitFragment.visitMode != 0)) {
            Message message = this.fragment.mainHandler.obtainMessage();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putLong("aimday", this.day);
            message.setData(bundle);
            this.fragment.mainHandler.sendMessage(message);
        }
        // Both requests run whatever the list result, and their tasks are stored on the fragment.
        this.fragment.visitLoadTask = VisitPlanTools.requestSubWorkTask(this.fragment.appContext, "", this.fragment.orgCode, DateUtils2.calendarDayStart(this.calendar).longValue(), new VisitLoadCallback(this));
        this.fragment.planLoadTask = VisitPlanTools.requestSubVisitHistory(this.fragment.appContext, "", this.fragment.orgCode, DateUtils2.calendarDayStart(this.calendar).longValue(), new VisitDayLoader(this));
    }
}
