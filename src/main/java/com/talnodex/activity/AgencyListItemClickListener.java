/*
 * Handles taps on the agency list by starting the detail screen with the tapped agency's code,
 * module id "11" and a fixed title.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;

/**
 * 经销商列表
 *
 */
class AgencyListItemClickListener implements AdapterView.OnItemClickListener {
    final AgencyListActivity activity;

    AgencyListItemClickListener(AgencyListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent it = new Intent(activity,
                DynamicDetailActivity.class);
        // position indexes activity.agencies directly, so that list must stay in the same order as
        // the adapter's rows.
        it.putExtra("code", activity.agencies.get(position).getCode());
        it.putExtra("moduleId", "11");
        it.putExtra("titleName", "经销商详情");
        activity.startActivity(it);
    }
}
