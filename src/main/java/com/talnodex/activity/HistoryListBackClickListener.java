/*
 * Back button handler for the history list that delegates to the activity's doBack.
 */
package com.talnodex.activity;

import android.view.View;

/**
 * 返回按钮
 */
class HistoryListBackClickListener implements View.OnClickListener {
    final HistoryListActivity activity;

    HistoryListBackClickListener(HistoryListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.doBack();
    }

}
