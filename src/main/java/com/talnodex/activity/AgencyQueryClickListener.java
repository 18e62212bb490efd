/*
 * Handles the agency search button: shows a please-wait progress dialog, then passes the trimmed
 * text of the search field to the activity's presenter.
 */
package com.talnodex.activity;

import android.view.View;

class AgencyQueryClickListener implements View.OnClickListener {
    final AgencyListActivity activity;

    AgencyQueryClickListener(AgencyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.createProgress("请稍候", "正在获取数据…");
        this.activity.presenter.searchAgencies(this.activity.searchEdit.getText().toString().trim());
    }
}
