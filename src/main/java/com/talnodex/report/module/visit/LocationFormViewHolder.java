package com.talnodex.report.module.visit;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached child views of one customer-visit form row, stored in the row view's tag.
 */
class LocationFormViewHolder {
    TextView nameView;
    LinearLayout pointsLayout;
    TextView grayPointView;
    TextView bluePointView;
    TextView redPointView;
}
