/*
 * Plain holder for a visit list row's layout and its three text views, with a reference to the
 * VisitListAdapter that owns it.
 */
package com.talnodex.customer.view;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItemHolder {
    final VisitListAdapter owner;

    public ListItemHolder(VisitListAdapter owner) {
        this.owner = owner;
    }

    public LinearLayout itemLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView visitView;
}
