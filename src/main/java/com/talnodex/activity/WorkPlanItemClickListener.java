package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WorkPlanItemClickListener implements AdapterView.OnItemClickListener {
    final WorkPlanActivity activity;

    WorkPlanItemClickListener(WorkPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WorkPlanListActivity.class);
        intent.putExtra("workplan", activity.adapter.getPlan(position));
        // Uses request code 0x11. WorkPlanListHandler sets result code 65553 with a reflash extra
        // when it handles message 65554.
        activity.startActivityForResult(intent, 0x11);
    }
}
