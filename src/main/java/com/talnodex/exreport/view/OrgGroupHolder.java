/*
 * Holds the views of one group row so an adapter can reuse them, along with the
 * LocationPagerAdapter that owns it.
 */
package com.talnodex.exreport.view;

import android.widget.LinearLayout;
import android.widget.TextView;

class OrgGroupHolder {
    TextView titleView;
    TextView arrowView;
    TextView countView;
    LinearLayout groupLayout;
    LinearLayout childLayout;

    final LocationPagerAdapter owner;

    OrgGroupHolder(LocationPagerAdapter adapter) {
        owner = adapter;
    }
}
