/*
 * Forwards an image tap in WorkTaskItemActivity to openImagePager, with the tapped position and
 * the items array given at construction; remove events are ignored.
 */
package com.talnodex.activity;

import com.talnodex.adapter.OnItemActionListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkTaskItemPickCallback implements OnItemActionListener {
    final WorkTaskItemActivity activity;

    final String[] items;

    WorkTaskItemPickCallback(WorkTaskItemActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(int position) {
        UserTrackLogger.logButtonClick("tp");
        this.activity.openImagePager(position, items);
    }

    @Override
    public void onItemRemove(int position) {
    }
}
