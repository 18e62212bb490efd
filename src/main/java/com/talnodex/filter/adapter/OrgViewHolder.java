package com.talnodex.filter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one OrgAdapter row.
 */
class OrgViewHolder {
    final OrgAdapter adapter;
    TextView name;
    ImageView checkIcon;
    ImageView arrow;
    TextView value;
    View divider;

    OrgViewHolder(OrgAdapter adapter) {
        this.adapter = adapter;
    }
}
