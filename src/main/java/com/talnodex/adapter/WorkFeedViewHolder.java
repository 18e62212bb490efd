/*
 * Caches the child views of one feed row so getView can rebind a recycled row without looking them
 * up again. It also keeps the adapter that created it.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WorkFeedViewHolder {
    ImageView icon;
    TextView nameText;
    TextView typeText;
    View verticalLine;
    TextView messageText;
    GridView picGrid;
    TextView timeText;
    ImageView commentButton;
    LinearLayout messageLayout;
    LinearLayout commentLayout;
    LinearLayout fabulousLayout;
    TextView fabulousNameText;
    ImageView messageLine;
    LinearLayout cardLayout;

    final WorkFeedAdapter adapter;

    public WorkFeedViewHolder(WorkFeedAdapter workFeedAdapter) {
        this.adapter = workFeedAdapter;
    }
}
