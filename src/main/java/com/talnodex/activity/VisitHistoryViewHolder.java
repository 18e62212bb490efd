/*
 * Holds the views of one inflated visit history row, so VisitHistoryAdapter2 can reuse them
 * through the row's tag without repeated findViewById lookups.
 */
package com.talnodex.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VisitHistoryViewHolder {

    final VisitHistoryAdapter2 adapter;
    public TextView contentView;
    public TextView dateView;
    public TextView descView;
    public ImageView iconView;
    public TextView timeView;
    public LinearLayout contentLayout;

    VisitHistoryViewHolder(VisitHistoryAdapter2 adapter) {
        this.adapter = adapter;
    }
}
