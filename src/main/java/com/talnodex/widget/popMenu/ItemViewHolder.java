/*
 * Keeps the label of one simple pop menu row for reuse through the view tag.
 */
package com.talnodex.widget.popMenu;

import android.widget.TextView;

class ItemViewHolder {
    TextView label;
    final FragmentListAdapter adapter;

    ItemViewHolder(FragmentListAdapter adapter) {
        this.adapter = adapter;
    }
}
