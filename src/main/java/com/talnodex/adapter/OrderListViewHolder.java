/*
 * Caches one order row's time, customer and money text views, its nested item container and its
 * show-more layout for OrderListAdapter.
 */
package com.talnodex.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderListViewHolder {


    public TextView timeView;
    public TextView customerView;
    public TextView moneyView;
    public RelativeLayout moreLayout;
    public LinearLayout itemsContainer;
    final OrderListAdapter outer;
    OrderListViewHolder(OrderListAdapter orderListAdapter) {
        this.outer = orderListAdapter;
    }
}
