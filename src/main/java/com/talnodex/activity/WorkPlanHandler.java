/*
 * On any message, closes progress, hands the plan list to the adapter, reattaches it to the grid
 * and shows the loader's year and month.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;
import java.util.List;

class WorkPlanHandler extends Handler {
    final WorkPlanActivity activity;

    WorkPlanHandler(WorkPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.dissmissProgress();
        activity.adapter.setPlans((List) message.obj);
        activity.gridView.setAdapter(activity.adapter);
        activity.yearText.setText((new StringBuilder()).append("").append(activity.loader.getCalendar().get(Calendar.YEAR)).toString());
        // Calendar months are zero-based, so March (2) shows as 3, without the leading zero that
        // WorkPlanDateSetListener adds.
        activity.monthText.setText((new StringBuilder()).append("").append(activity.loader.getCalendar().get(Calendar.MONTH) + 1).toString());
    }
}
