/*
 * Applies results that arrive as messages to FarmersListActivity. Each message first dismisses the
 * progress display and stops the pull refresh. For the five known what codes, it then stores
 * msg.obj as the activity's farmers list, which FarmersListItemClickListener indexes, and redraws
 * the list. Three of those codes also show a confirm dialog with timeout, error or no-network
 * text. Codes that are not listed do only the dismiss and stop steps.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.Farmers;
import com.talnodex.management.R;

import java.util.List;

class FarmersListHandler extends Handler {
	final FarmersListActivity	activity;

	FarmersListHandler (final FarmersListActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(final Message msg) {
		this.activity.dissmissProgress();
		this.activity.refreshLayout.stopRefresh();
		switch (msg.what) {
			case 1048592:
				// The cast checks only that obj is a List. Its elements are taken as Farmers
				// without any check until they are read.
				this.activity.farmers = (List<Farmers>) msg.obj;
				this.activity.updateList(this.activity.farmers);
				break;
			case 1048593:
				this.activity.farmers = (List<Farmers>) msg.obj;
				this.activity.updateList(this.activity.farmers);
				break;
			case 1048594:
				this.activity.farmers = (List<Farmers>) msg.obj;
				this.activity.updateList(this.activity.farmers);
				this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.net_timeout_tips), "确定", null);
				break;
			case 1048595:
				this.activity.farmers = (List<Farmers>) msg.obj;
				this.activity.updateList(this.activity.farmers);
				this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.net_error_tips), "确定", null);
				break;
			case 1048596:
				this.activity.farmers = (List<Farmers>) msg.obj;
				this.activity.updateList(this.activity.farmers);
				this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.network_unavailable), "确定", null);
				break;
		}
	}
}
