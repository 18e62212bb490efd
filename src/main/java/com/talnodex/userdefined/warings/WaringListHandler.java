/*
 * Handles results posted to WaringListActivity on the UI thread. Every message first dismisses the
 * progress dialog and ends the load-more and pull-refresh indicators. Codes 8195, 1048592 and
 * 1048596 replace the warnings with msg.obj and refresh the adapter, and 1048592 also shows the
 * update time. Codes 1048593 to 1048595 show prompts about poor signal, server timeout or no
 * network, then the update time.
 */
package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class WaringListHandler extends Handler {

	final WaringListActivity activity;
	
	WaringListHandler(WaringListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Done before the switch, so the indicators also stop for codes that fall through to
		// default.
		activity.dissmissProgress();

		activity.listView.stopLoadMore();
		activity.refreshLayout.refreshComplete();

		switch (msg.what) {
		case 8195:
			activity.warnings = (ArrayList<WaringIssue>) msg.obj;
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 1048592:
			activity.warnings = (ArrayList<WaringIssue>) msg.obj;
			activity.showUpdateTime();
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 1048593:
			activity.showDialog("提示", "网络信号差，请稍后再试", "确定");
			activity.showUpdateTime();
			break;
		case 1048594:
			activity.showDialog("提示", "连接服务器超时，请重试", "确定");
			activity.showUpdateTime();
			break;
		case 1048595:
			activity.showDialog("提示", "网络未连接，请检查网络设置后重试", "确定");
			activity.showUpdateTime();
			break;
		case 1048596:
			activity.warnings = (ArrayList<WaringIssue>) msg.obj;
			activity.listAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}
}
