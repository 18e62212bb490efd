package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

class IMWorkNewCardDetialHandler extends Handler {

	final IMWorkNewCardDetialActivity activity;
	
	IMWorkNewCardDetialHandler(IMWorkNewCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 0 refreshes fabulous and comments. 1, a failed detail request, shows the no-data layout
		// and a dialog. 2, a detail request answered with result 0, shows the card from
		// pendingEvent.
		switch (msg.what) {
		case 0 :
			activity.refreshFabulousAndComments();
			break;
		case 1:
			DialogHelper.getInstance(activity.context).showDialog("提示", "获取详情失败，该动态可能已被删除");
			activity.hasDataLayout.setVisibility(View.GONE);
			activity.noDataLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.showCard();
			break;
		default:
			break;
		}
	}
}
