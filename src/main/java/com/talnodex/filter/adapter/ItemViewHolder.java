package com.talnodex.filter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one ItemModleAdapter row.
 */
class ItemViewHolder {
    final ItemModleAdapter adapter;
    TextView name;
    ImageView checkIcon;

    ItemViewHolder(ItemModleAdapter adapter) {
        this.adapter = adapter;
    }
}
