/*
 * Caches a list row's four TextViews in its tag so recycled rows skip findViewById.
 */
package com.talnodex.userdefined.offline;

import android.widget.TextView;

class ViewHolder {
    final OfflineListAdapter adapter;
    TextView nameView;
    TextView typeView;
    TextView timeView;
    TextView titleLabel;
    ViewHolder(OfflineListAdapter adapter) {
        this.adapter = adapter;
    }
}
