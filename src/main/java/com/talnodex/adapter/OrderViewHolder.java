/*
 * Holds the employee name, time, customer and amount text views of one OrderAdapter row.
 */
package com.talnodex.adapter;

import android.widget.TextView;

/**
 * 销售记录的holder列表
 */
class OrderViewHolder
{
    final OrderAdapter outer;
    public TextView nameView;
    public TextView timeView;
    public TextView customerView;
    public TextView moneyView;
    OrderViewHolder(OrderAdapter orderAdapter) {
        this.outer = orderAdapter;
    }
}
