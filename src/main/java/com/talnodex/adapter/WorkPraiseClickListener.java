/*
 * Forwards an avatar click to the listener's praise callback with the row position from the view
 * tag. It then logs the click under a fixed event key through the user tracking logger.
 */
package com.talnodex.adapter;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkPraiseClickListener implements View.OnClickListener {

    final WorkFeedAdapter adapter;

    WorkPraiseClickListener(WorkFeedAdapter workFeedAdapter) {
        this.adapter = workFeedAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPraiseClick((Integer) v.getTag(), v);
        UserTrackLogger.logButtonClick("yhtx");
    }
}
