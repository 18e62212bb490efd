/*
 * Caches the date, duration and description views that WorkHistoryAdapter.getView fills on each
 * recycled row.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class WorkHistoryViewHolder {
    TextView dateView;
    TextView durationView;
    TextView descView;

    final WorkHistoryAdapter adapter;

    WorkHistoryViewHolder(WorkHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
