package com.talnodex.report.module.visit;

import android.widget.TextView;

import com.talnodex.report.view.PieListPoint;

/**
 * Cached child views of one visit-rate legend row, stored in the row view's tag.
 */
class CustomerPieViewHolder {
    final CustomerPieSerieAdapter adapter;
    PieListPoint point;
    TextView levelName;
    TextView levelSum;
    TextView levelPercent;

    CustomerPieViewHolder(CustomerPieSerieAdapter adapter) {
        this.adapter = adapter;
    }
}
