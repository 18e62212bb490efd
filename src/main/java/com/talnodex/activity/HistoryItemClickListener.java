/*
 * Opens the detail screen for a tapped history row, passing its code, its detail XML and its type
 * as the module id, under a generic detail title.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.log.Logger;

/**
 * 每项的点击事件
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryListActivity activity;

    HistoryItemClickListener(HistoryListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.info("HistoryListActivity", "item_click_position:" + position);
        Intent it;
        it = new Intent(activity,
                DynamicDetailActivity.class);

        // position indexes activity.histories directly, so the list the handler sets must match
        // the adapter's rows; the repeated get calls all read the same item.
        it.putExtra("code", activity.histories.get(position).getCode());
        it.putExtra("xml", activity.histories.get(position).getDetailXml());
        it.putExtra("moduleId", activity.histories.get(position).getType());
        it.putExtra("titleName", "详情");
        activity.startActivity(it);
    }

}
