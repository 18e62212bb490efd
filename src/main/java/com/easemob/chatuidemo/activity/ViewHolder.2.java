package com.easemob.chatuidemo.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a search_box row's views so that recycled rows skip findViewById.
 */
class ViewHolder {
    final SearchBoxAdapter adapter;
    ImageView head;

    TextView  name;
    TextView  summary;

    ViewHolder(SearchBoxAdapter adapter) {
        this.adapter = adapter;
    }
}
