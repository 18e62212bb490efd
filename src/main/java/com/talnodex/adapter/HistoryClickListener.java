/*
 * Starts HistoryListActivity for the agency at one row of an AgencyAdapter, passing that agency's
 * code and a title built from its name.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.HistoryListActivity;
import com.talnodex.dao.Agency;

class HistoryClickListener implements View.OnClickListener {
    final AgencyAdapter outer;
    final int position;

    HistoryClickListener(AgencyAdapter agencyAdapter, int position) {
        this.outer = agencyAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent historyIntent = new Intent(outer.context,
                HistoryListActivity.class);
        // 传入机构代码及名称
        historyIntent.putExtra("code", ((Agency) outer.agencies.get(position)).getCode());
        // The title wraps the name, so an agency named A gives 拜访列表(A).
        historyIntent.putExtra("name",
                "拜访列表("
                        + ((Agency) outer.agencies.get(position)).getName() + ")");

        // NEW_TASK lets startActivity succeed even when outer.context is not an Activity.
        historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        outer.context.startActivity(historyIntent);
    }
}
