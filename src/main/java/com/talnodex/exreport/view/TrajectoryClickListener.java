/*
 * Click handler for the left part of a pager row: maps the row's position onto the adapter's items
 * and asks the adapter's listener for that person's trajectory.
 */
package com.talnodex.exreport.view;

import android.view.View;

import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class TrajectoryClickListener implements View.OnClickListener {

    final LocationPagerAdapter adapter;
    final int position;

    TrajectoryClickListener(LocationPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        LocationInfo info = adapter.items.get(position % adapter.items.size()).getLocationInfo();
        // Unlike the detail click, an item with no LocationInfo is ignored here, and nothing is
        // logged.
        if (adapter.listener != null && info != null) {
        	UserTrackLogger.logButtonClick("ryxq");
        	adapter.listener.onTrajectoryClick(info);
        }
    }
}
