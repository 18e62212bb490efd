/*
 * Keeps one row's views together with the PopMenuAdapter it belongs to.
 */
package com.talnodex.widget.popMenu.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of PopMenuAdapter.
 */
class ViewHolder {
    final PopMenuAdapter adapter;
    TextView textView;
    LinearLayout pullLayout;

    /**
     * Sets only the adapter; both views stay null until assigned.
     */
    ViewHolder(PopMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
