package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;

import java.util.List;

/**
 * A tap on a campaign notice opens that campaign's plugin.
 */
class MainFragmentListClickListener implements AdapterView.OnItemClickListener {
    final MainFragmentActivity activity;
    final List<PluginApp> items;

    MainFragmentListClickListener(MainFragmentActivity activity, List<PluginApp> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < items.size()) {
            PluginManager.openPlugin(activity, items.get(position).getAppid(), false);
        }
    }
}
