/*
 * Caches a task row's title, plan time, customer and state text views and its line view for
 * StartTaskAdapter.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 发起人的任务的holder
 */
class StartTaskViewHolder
{
    final StartTaskAdapter outer;
    TextView titleView;
    TextView planTimeView;
    TextView customerView;
    TextView stateView;
    View lineView;
    StartTaskViewHolder(StartTaskAdapter startTaskAdapter) {
        this.outer = startTaskAdapter;
    }
}
