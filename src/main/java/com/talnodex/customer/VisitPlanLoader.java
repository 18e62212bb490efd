/*
 * Worker thread that lists the visit plans that contain the manager's customerCode and are dated
 * after today's start. It posts them to mHandlerListener, on this thread, as a Message with what
 * 276.
 */
package com.talnodex.customer;

import android.database.Cursor;
import android.os.Message;

import com.talnodex.dao.VisitPlan;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

class VisitPlanLoader extends Thread {

    final CustomerPlanManager manager;

    VisitPlanLoader(CustomerPlanManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        List<VisitPlan> plans = new ArrayList<VisitPlan>();
        // LIKE tests for a whole entry of the comma list. Results are plans dated strictly after
        // today's start, newest first.
        Cursor cursor = manager.mDbOperator.query("v30_visitplan_tb", null, "(',' || customerCodes || ',') like ? and planDate > ?", new String[]{"%," + manager.customerCode + ",%", TimeUtils.todayStartMillis() + ""}, null, null, "planDate desc");
        if (null != cursor) {
            VisitPlan plan;
            while (cursor.moveToNext()) {
                plan = new VisitPlan();
                plan.setCode(cursor.getString(cursor.getColumnIndex("code")));
                plan.setPlanData(cursor.getString(cursor.getColumnIndex("planDate")));
                // Every loaded plan starts unchecked.
                plan.setCheckState(false);
                plans.add(plan);
            }
            cursor.close();
        }

        Message msg = new Message();
        msg.what = 276;
        msg.obj = plans;
        if (null != manager.mHandlerListener) {
            manager.mHandlerListener.onResult(msg);
        }
    }
}
