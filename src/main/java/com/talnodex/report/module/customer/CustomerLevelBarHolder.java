package com.talnodex.report.module.customer;

import android.widget.TextView;

import com.talnodex.report.view.PieListPoint;

/**
 * Cached child views of one pie legend row, stored in the row view's tag.
 */
class CustomerLevelBarHolder {
    PieListPoint pointView;
    TextView nameText;
    TextView sumText;
    TextView percentText;
}
