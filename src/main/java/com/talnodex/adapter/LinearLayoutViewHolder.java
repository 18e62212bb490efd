package com.talnodex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of an integral record (date header container, date, time, content, value).
 */
class LinearLayoutViewHolder {
    final IntegralRecordAdapter adapter;
    LinearLayout container;
    TextView titleView;
    TextView subtitleView;
    TextView valueView;
    TextView statusView;

    LinearLayoutViewHolder(IntegralRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
