/*
 * Refresh button handler that starts a new data load on the old gray chart screen through
 * loadDataWithListener.
 */
package com.talnodex.activity;

import android.view.View;

class GrayChatOldRefreshClickListener implements View.OnClickListener {
    final GrayChatActivityOld activity;

    GrayChatOldRefreshClickListener(GrayChatActivityOld activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        activity.loadDataWithListener();
    }
}
