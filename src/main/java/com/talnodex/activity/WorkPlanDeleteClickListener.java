/*
 * Passes the WorkPlanItem stored in the clicked view's tag to openAddWork, then dismisses the
 * activity's popup if it is showing; the tag must be a WorkPlanItem.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.dao.WorkPlanItem;

class WorkPlanDeleteClickListener implements View.OnClickListener {
    final WorkPlanListActivity activity;

    WorkPlanDeleteClickListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openAddWork((WorkPlanItem) view.getTag());
        if (activity.popupWindow != null && activity.popupWindow.isShowing())
            activity.popupWindow.dismiss();
    }
}
