/*
 * Opens the detail of a tapped work plan row. It does nothing if the list is empty, the position
 * is out of range, the adapter is in delete mode, or the row's work status is "10".
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.WorkPlanDetail;

class WorkPlanListItemClickListener implements AdapterView.OnItemClickListener {
    final WorkPlanListActivity activity;

    WorkPlanListItemClickListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (activity.adapter.getDetails() == null || activity.adapter.getDetails().size() == 0
                || position >= activity.adapter.getDetails().size() || position < 0 || activity.adapter.isDeleteMode()
                || ((WorkPlanDetail) activity.adapter.getDetails().get(position)).getWorkStatus().equals("10"))
            return;
        // openPlanDetail receives position - 1 alongside the code taken from position itself, so
        // tapping row 3 passes 2.
        activity.openPlanDetail(activity.adapter.getDetail(position).getCode(), position - 1);
    }
}
