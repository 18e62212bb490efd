package com.talnodex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Per-row view cache; the five views are assigned by whoever inflates the row, not by this
 * constructor.
 */
class LinearListViewHolder {
    final IntegralRecordAdapter outer;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout container;
    public TextView statusView;
    public TextView valueView;

    LinearListViewHolder(IntegralRecordAdapter integralRecordAdapter) {
        this.outer = integralRecordAdapter;
    }
}
