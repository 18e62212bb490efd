/*
 * Caches one task row's head image and its employee name, title, plan time, customer and state
 * text views for ReceiveTaskAdapter.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 接收的任务列表的holder
 */
class ReceiveTaskViewHolder
{
    final ReceiveTaskAdapter outer;
    ImageView headImage;
    TextView employeeNameView;
    TextView titleView;
    TextView planTimeView;
    TextView customerView;
    TextView stateView;

    ReceiveTaskViewHolder(ReceiveTaskAdapter receiveTaskAdapter) {
        this.outer = receiveTaskAdapter;
    }
}
