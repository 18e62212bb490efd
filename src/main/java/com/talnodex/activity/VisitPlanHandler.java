/*
 * Receives loaded visit plans for the customer detail plan list, hands them to the list adapter
 * and refreshes the list.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.VisitPlan;

import java.util.List;

class VisitPlanHandler extends Handler {
    final CustomerDetailVisitPlanListActivity activity;

    VisitPlanHandler(CustomerDetailVisitPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // Code 276 is the only one handled; msg.obj must be a List of VisitPlan, as the
            // unchecked cast requires.
            case 276: {
                List<VisitPlan> plans = (List<VisitPlan>) msg.obj;

                activity.planAdapter.setPlans(plans);
                activity.planAdapter.notifyDataSetChanged();

                break;
            }
            default:
                break;
        }
    }
}
