/*
 * Click listener for the top-right button that triggers the activity's refresh, which reloads all
 * offline data.
 */
package com.talnodex.userdefined.offline;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final OfflineListActivity activity;
    RefreshClickListener(OfflineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refresh();
    }
}
