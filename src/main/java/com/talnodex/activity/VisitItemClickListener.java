/*
 * Opens DynamicDetailActivity for a tapped work-history row, passing its code, detail XML and type
 * as the "code", "xml" and "moduleId" extras.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.WorkHistory;
import com.talnodex.log.Logger;

class VisitItemClickListener implements AdapterView.OnItemClickListener {
    final VisitAndCommunicationActivity activity;

    VisitItemClickListener(VisitAndCommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is logged with the activity's name as tag.
        Logger.info("VisitAndCommunicationActivity", "点击item的position:" + position);
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        // position indexes workHistories directly, matching VisitHistoryAdapter's one row per
        // entry.
        intent.putExtra("code", activity.workHistories.get(position).getCode());
        intent.putExtra("xml", activity.workHistories.get(position).getDetailXml());
        intent.putExtra("moduleId", activity.workHistories.get(position).getType());
        activity.startActivity(intent);
    }
}
