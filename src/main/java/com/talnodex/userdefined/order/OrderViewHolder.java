/*
 * Caches the four TextViews of one list row, filled by OrderListAdapter.getView and kept as the
 * row view's tag, so recycled rows skip findViewById.
 */
package com.talnodex.userdefined.order;

import android.widget.TextView;

class OrderViewHolder {

    final OrderListAdapter adapter;
    public TextView idText = null;
    public TextView nameText = null;
    public TextView stateText = null;
    public TextView timeText = null;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
