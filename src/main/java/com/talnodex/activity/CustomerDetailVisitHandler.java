/*
 * Handles the message that starts a customer visit from the detail screen. It relabels the visit
 * button, marks the customer as visiting, decides whether the visit belongs to today's plan, and
 * then records the visit through both the data manager and the activity.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.PointInfo;
import com.talnodex.util.TimeUtils;

class CustomerDetailVisitHandler extends Handler {
    final CustomerDetailActivity activity;

    CustomerDetailVisitHandler(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Only message code 1048595 is handled, and its msg.obj must hold the PointInfo for the
        // visit.
        switch (msg.what) {
            case 1048595: {
                PointInfo pointInfo = (PointInfo) msg.obj;
                activity.visitButton.setText("完成拜访");
                activity.customer.setVisitState(1);
                String isWork = "1";
                String planTime = null;
                // A customer in today's visit plan gets isWork "0" and today's start time as plan
                // time; otherwise isWork stays "1" and planTime stays null.
                if (VisitPlanTools.isCustomerInPlan(TimeUtils.todayStartMillis(), activity.customer.getCode())) {
                    isWork = "0";
                    planTime = TimeUtils.todayStartMillis() + "";
                }

                activity.dataManager.startVisit(pointInfo, activity.customer.getCode(),
                        activity.customer.getName(),
                        TimeUtils.todayStartMillis() + "", planTime, null, isWork, true,
                        null, activity.visitImagePath, activity.visitImageDesc);

                // The activity receives the same isWork and plan time that were passed to the data
                // manager, so both sides record the same plan decision.
                activity.startVisit(pointInfo,isWork,TimeUtils.todayStartMillis() + "",planTime);

                break;
            }
            default:
                break;
        }
    }
}
