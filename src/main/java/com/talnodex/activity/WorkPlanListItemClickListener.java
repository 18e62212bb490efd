package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.WorkPlanDetail;

class WorkPlanListItemClickListener implements AdapterView.OnItemClickListener {
    final WorkPlanListActivity activity;

    WorkPlanListItemClickListener(WorkPlanListActivity workplanlistactivity) {
        activity = workplanlistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long id) {
        // Ignores taps outside the list, taps in edit mode, and taps on items whose work status is
        // "10". getWorkStatus must be non-null.
        if (activity.adapter.getDetails() == null || activity.adapter.getDetails().size() == 0
                || i >= activity.adapter.getDetails().size() || i < 0 || activity.adapter.isDeleteMode()
                || ((WorkPlanDetail) activity.adapter.getDetails().get(i)).getWorkStatus().equals("10"))
            return;
        activity.openPlanDetail(activity.adapter.getDetail(i).getCode(), i - 1);
    }
}
