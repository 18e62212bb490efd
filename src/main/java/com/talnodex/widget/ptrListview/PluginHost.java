package com.talnodex.widget.ptrListview;

import android.view.View;

/**
 * A tap on the footer row starts loading the next page.
 */
class PluginHost implements View.OnClickListener {
    final LoadMoreListView listView;

    PluginHost(LoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
