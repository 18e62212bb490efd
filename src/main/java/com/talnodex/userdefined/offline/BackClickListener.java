/*
 * Click listener for the top-left image button that passes the click to the owning
 * OfflineListActivity's doBack.
 */
package com.talnodex.userdefined.offline;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OfflineListActivity activity;
    BackClickListener(OfflineListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.doBack();
    }
}
