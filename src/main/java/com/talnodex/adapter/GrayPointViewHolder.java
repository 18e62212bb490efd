/*
 * Caches GrayPointAdapter's three row text views so recycled rows skip repeated lookups.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class GrayPointViewHolder {
    TextView departmentView;
    TextView nameView;
    TextView grayView;

    final GrayPointAdapter adapter;

    GrayPointViewHolder(GrayPointAdapter adapter) {
        this.adapter = adapter;
    }
}
