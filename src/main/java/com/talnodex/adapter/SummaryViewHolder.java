/*
 * Caches a summary row's name view and its three percentage views.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class SummaryViewHolder {
    TextView nameView;
    TextView grayView;
    TextView blueView;
    TextView redView;
}
