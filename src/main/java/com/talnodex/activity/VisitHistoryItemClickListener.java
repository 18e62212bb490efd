/*
 * Opens the detail screen for a tapped visit history row, logging the position first. Rows whose
 * id is 0 are ignored. Other rows pass their code, detail XML and type to DynamicDetailActivity as
 * the code, xml and moduleId extras.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.WorkHistory;
import com.talnodex.log.Logger;

class VisitHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final VisitHistoryActivity activity;

    VisitHistoryItemClickListener(VisitHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.info("VisitHistoryActivity", (new StringBuilder()).append("item_click_position:").append(position).toString());
        // Id 0 marks the date header rows that VisitHistoryAdapter2 draws from the same list; they
        // have no detail to open.
        if (activity.historyRecords.get(position).getId() == 0L)
            return;
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("code", activity.historyRecords.get(position).getCode());
        intent.putExtra("xml", activity.historyRecords.get(position).getDetailXml());
        intent.putExtra("moduleId", activity.historyRecords.get(position).getType());
        activity.startActivity(intent);
    }
}
