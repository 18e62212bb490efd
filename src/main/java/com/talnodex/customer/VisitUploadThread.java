/*
 * Completes the local side of a visit started by CustomerVisitHandler.startVisit, on a background
 * thread. It stamps the entity with the current time, saves it into visit history, then adjusts
 * reminders according to status. Ending a visit refreshes today's visit reminder when its plan
 * status is "0" or "2", cancels the pending alarm and marks the customer's reminder complete.
 * Starting a visit schedules an alarm whose delay depends on how close midnight is.
 */
package com.talnodex.customer;

import android.util.SparseArray;

import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.DataModel.VisitRemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.DataCenter.remind.RemindDataFactory;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.VisitEntity;
import com.talnodex.util.AlarmScheduler;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;

import java.util.Calendar;

class VisitUploadThread extends Thread {
    final CustomerVisitHandler visitHandler;
    final VisitEntity entity;

    VisitUploadThread(CustomerVisitHandler handler, VisitEntity entity) {
        visitHandler = handler;
        this.entity = entity;
    }

    public void run() {
        // The visit time is stamped here on the worker thread, not in startVisit.
        entity.setVisitTime(String.valueOf(DensityUtil.getCurrentTime()));
        VisitPlanTools.insertOrUpdateVisitHistory(entity, true);
        if (entity.getVisitStatus().equals("0")) {
            // tmp is the start of today in milliseconds, the key used to look up today's visit
            // reminders.
            long tmp = DateUtils2.calendarDayStart(Calendar.getInstance()).longValue();
            SparseArray reminds = RemindDataStore.queryRemindByTypeAndDate("VisitRemindData", tmp);
            // Only the first entry is inspected, and only when its key is 1.
            if (1 == reminds.keyAt(0)) {
                // The reminder's stored JSON is converted into a VisitRemindData to read its plan
                // status.
                String planStatus = ((VisitRemindData) ((RemindData) reminds.valueAt(0)).fromJson(((RemindData) reminds.valueAt(0)).getData(), VisitRemindData.class))
                        .getPlanStatus();
                if (planStatus.equals("0") || planStatus.equals("2"))
                    RemindDataFactory.refreshVisitRemind();
            }
            AlarmScheduler.cancel(SOSApplication.getInstance());
            String date = "";
            // A planned visit (isTemp "0") completes its reminder with the visit time just
            // stamped, a temporary one (isTemp "1") with its visit date; any other isTemp leaves
            // date empty.
            if (entity.getIsTemp().equals("0"))
                date = entity.getVisitTime();
            else if (entity.getIsTemp().equals("1"))
                date = entity.getVisitDate();
            RemindDataFactory.completeVisitRemind(entity.getCustomerCode(), Long.valueOf(Long.parseLong(date)));
        } else if (entity.getVisitStatus().equals("1")) {
            // tmp is the gap from now to the start of tomorrow. Under one hour fires after 1000 ms,
            // under two hours after one hour, otherwise after two hours. At 23:30 the gap is 30
            // minutes, giving 1000 ms.
            Calendar instance = Calendar.getInstance();
            // Adding one day and then taking the day start gives midnight at the start of
            // tomorrow.
            instance.add(Calendar.DATE, 1);
            long tmp = DateUtils2.calendarDayStart(instance).longValue();
            tmp -= Calendar.getInstance().getTimeInMillis();
            // At 22:00 the gap is exactly two hours, which is not under two, so the alarm is set
            // two hours out; at 22:30 it is set one hour out.
            if (tmp < 60 * 60 * 1000) {
                AlarmScheduler.schedule(SOSApplication.getInstance(), 1000);
            } else if (tmp < 2 * 60 * 60 * 1000)
                AlarmScheduler.schedule(SOSApplication.getInstance(), 1 * 60 * 60 * 1000);
            else
                AlarmScheduler.schedule(SOSApplication.getInstance(), 2 * 60 * 60 * 1000);
        }
    }
}
