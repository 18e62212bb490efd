package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.filter.filterentity.ItemModle;

import java.util.List;

/**
 * FilterListLoader results: 257 first page, 258 next page, 259 search (first page), 261 all
 * friends (one list, no paging).
 */
class LocalDataListHandler extends Handler {
	final LocalDataListActivity activity;

	LocalDataListHandler(LocalDataListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		List<ItemModle> items = (List<ItemModle>) msg.obj;
		switch (msg.what) {
		case 257:
		case 259:
			activity.adapter.setItems(items);
			activity.adapter.notifyDataSetChanged();
			activity.updateLoadMore(items.size());
			break;
		case 258:
			activity.adapter.addItems(items);
			activity.adapter.notifyDataSetChanged();
			activity.listView.onLoadComplete();
			activity.updateLoadMore(items.size());
			break;
		case 261:
			activity.adapter.setItems(items);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setHasMore(false);
			break;
		}
	}
}
