/*
 * Serves as the click listener for several popup buttons, switching on the tapped view's id. The
 * buttons add or edit a plan, plan a route, add a task or start a temporary visit. Each branch
 * starts the matching screen and logs a tracking code for the button, and then the popup is
 * dismissed. The two guarded branches instead show a toast and return early, which leaves the
 * popup open. The plan and route screens are started for a result with the fragment's
 * requestTaskExecute code.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talnodex.activity.PlanAddPlanActivity;
import com.talnodex.activity.PlanEditPlanActivity;
import com.talnodex.activity.PlanRouteActivity;
import com.talnodex.activity.WorkTaskNewActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;

class VisitClickListener
    implements android.view.View.OnClickListener
{
    final VisitFragment fragment;

    VisitClickListener(VisitFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        // Start of the selected day in milliseconds, as a string, so both plan screens receive the
        // day rather than the exact instant.
        String planDate = (new StringBuilder()).append("").append(DateUtils2.longDayStart(Long.valueOf(fragment.selectedDate))).toString();
        switch (view.getId())
        {
        case R.id.addPlan:
            // A selectedIndex of -1 means no date is chosen; this is the shared static field, not
            // a per-fragment value.
            if (VisitFragment.selectedIndex == -1)
            {
                Toast.makeText(fragment.activity, "\u8BF7\u9009\u62E9\u65E5\u671F", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent addPlanIntent = new Intent();
            addPlanIntent.setClass(fragment.activity, PlanAddPlanActivity.class);
            addPlanIntent.putExtra(PlanAddPlanActivity.planDateKey, planDate);
            addPlanIntent.putExtra("titleName", "\u65B0\u589E\u8BA1\u5212");
            addPlanIntent.putExtra("showType", 1);
            fragment.startActivityForResult(addPlanIntent, fragment.requestTaskExecute);
            UserTrackLogger.logButtonClick("xzjh");
            break;
        case R.id.modifyPlan:
            // Editing needs at least one item for the day. A null itemList counts as none.
            if (fragment.itemList == null || fragment.itemList.size() == 0)
            {
                Toast.makeText(fragment.activity, "\u6240\u9009\u65E5\u671F\u6CA1\u6709\u8BA1\u5212,\u65E0\u6CD5\u8FDB\u884C\u4FEE\u6539", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent modifyPlanIntent = new Intent();
            modifyPlanIntent.setClass(fragment.activity, PlanEditPlanActivity.class);
            modifyPlanIntent.putExtra("planDate", planDate);
            // The plan to edit is identified by the fragment's selectedPlanId.
            modifyPlanIntent.putExtra("planCode", fragment.selectedPlanId);
            fragment.startActivityForResult(modifyPlanIntent, fragment.requestTaskExecute);
            UserTrackLogger.logButtonClick("xgjh");
            break;
        case R.id.routePlan:
            Intent routeIntent = new Intent(fragment.activity, PlanRouteActivity.class);
            fragment.startActivityForResult(routeIntent, fragment.requestTaskExecute);
            UserTrackLogger.logButtonClick("xlbf");
            break;
        // Both add-event buttons share this case. The task screen gets the raw selectedDate in
        // milliseconds, not the day start, and it is started without a result.
        case R.id.futureaddevent:
        case R.id.todayaddevent:
            Intent taskIntent = new Intent();
            taskIntent.setClass(fragment.activity, WorkTaskNewActivity.class);
            taskIntent.putExtra("time", (new StringBuilder()).append("").append(fragment.selectedDate).toString());
            fragment.startActivity(taskIntent);
            UserTrackLogger.logButtonClick("xzrw");
            break;
        case R.id.tempVisit:
            // The fragment itself starts the temporary visit.
            fragment.startTempCustomer();
            UserTrackLogger.logButtonClick("lsbf");
            break;
        default:
            break;
        }
        // Reached by every branch except the two early returns.
        fragment.dismissPopup();
    }
}
