package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.WorkHistory;
import com.talnodex.log.Logger;

class VisitHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final VisitHistoryActivity activity;

    VisitHistoryItemClickListener(VisitHistoryActivity visithistoryactivity) {
        activity = visithistoryactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long id) {
        Logger.info("VisitHistoryActivity", (new StringBuilder()).append("item_click_position:").append(i).toString());
        // Entries with id 0 are date-only rows in the adapter, so tapping one opens nothing.
        if (((WorkHistory) activity.historyRecords.get(i)).getId() == 0L)
            return;
        // The detail screen gets the tapped record's code, detail XML, and type as moduleId.
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("code", ((WorkHistory) activity.historyRecords.get(i)).getCode());
        intent.putExtra("xml", ((WorkHistory) activity.historyRecords.get(i)).getDetailXml());
        intent.putExtra("moduleId", ((WorkHistory) activity.historyRecords.get(i)).getType());
        activity.startActivity(intent);
    }
}
