/*
 * Records every tap for user tracking, then passes the plan to the adapter's callback unless its
 * cancel state is "1" or its task status equals "已完成". The callback is read at tap time.
 */
package com.talnodex.adapter;

import android.view.View;

import com.talnodex.dao.CustomerPlan;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class PlanClickListener implements View.OnClickListener {

    final CustomerPlanAdapter adapter;
    final CustomerPlan plan;

    PlanClickListener(CustomerPlanAdapter adapter, CustomerPlan plan) {
        this.adapter = adapter;
        this.plan = plan;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.track(view, "点击");
        if (!"1".equals(plan.getCancelState()) && !"已完成".equals(plan.getTaskStatus())) {
            if (adapter.listener != null) {
                adapter.listener.onClick(plan);
            }
        }
    }
}
