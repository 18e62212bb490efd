/*
 * Receives the visit loader's result messages for VisitListActivity and closes the progress dialog
 * for every message code.
 */
package com.talnodex.customer.view;

import android.os.Handler;
import android.os.Message;

import com.talnodex.customer.dao.VisitInfo;

import java.util.ArrayList;

class VisitListHandler extends Handler {

	final VisitListActivity activity;
	
	VisitListHandler(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 564: // 加载成功
			activity.dismissProgress();
			
			// msg.obj must hold an ArrayList of VisitInfo; it replaces visits and the adapter is
			// told to redraw.
			activity.visits = (ArrayList<VisitInfo>) msg.obj;
			activity.adapter.notifyDataSetChanged();
			break;
		case 565: // 加载失败
			activity.dismissProgress();
			activity.showMessage("网络信号差，请稍后再试");
			break;
		default:
			// Any other code only closes the dialog.
			activity.dismissProgress();
			break;
		}
	}
}
