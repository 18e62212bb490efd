/*
 * Turns numbered result messages into UI updates on the work-daily activity. Every message first
 * dismisses the loading dialog and re-enables the top-right text before acting on msg.what.
 * Refreshed rows are prepended, loaded-more rows are appended, and submit outcomes show a success,
 * failure or network-failure dialog. Only the success dialog's listener does further work.
 */
package com.talnodex.userdefined.workdaily;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

class WorkDailyHandler extends Handler {
	final WorkDailyActivityOld activity;

	WorkDailyHandler(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// These run before the switch, so every code, including unknown ones, closes the loader
		// and makes the top-right control usable again.
		DialogHelper.getInstance(activity).dismissLoading();
		activity.topRightText.setEnabled(true);
		switch (msg.what) {
			case 1114:
				// Stamps the refresh header with the current time as MM月dd日 HH:mm and completes
				// the refresh, even when no rows came back.
				activity.refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
				activity.refreshLayout.refreshComplete();
				if (msg.obj == null) {
					return;
				} else {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> hashMapsTemp = (ArrayList<HashMap<String, String>>) msg.obj;
					// Adding at index 0 puts refreshed rows above the ones already shown.
					activity.dataList.addAll(0, hashMapsTemp);
					activity.adapter.notifyDataSetChanged();
				}
				break;

			case 1115:
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> hashMapsTemp = (ArrayList<HashMap<String, String>>) msg.obj;
					activity.dataList.addAll(hashMapsTemp);
					activity.adapter.notifyDataSetChanged();
					activity.listView.loadMoreComplete();
				} else {
					// A null obj on load-more tells the list there is no further data.
					activity.listView.noMoreData();
				}
				break;
			case 11111:
				DialogHelper.getInstance(activity).showDialog(null, activity.getString(R.string.alert_dialog_msg_success), activity.getString(R.string.alert_dialog_btn_positive), new SuccessDialogListener(this));
				break;
			case 11112:
				DialogHelper.getInstance(activity).showDialog(activity.getString(R.string.alert_dialog_tip),
						activity.getString(R.string.alert_dialog_msg_fail),
						activity.getString(R.string.alert_dialog_btn_positive), new FailDialogListener(this));
				break;
			case 11113:
				DialogHelper.getInstance(activity).showDialog(activity.getString(R.string.alert_dialog_tip),
						activity.getString(R.string.alert_dialog_msg_failnet),
						activity.getString(R.string.alert_dialog_btn_positive), new NetworkFailDialogListener(this));
				break;
			default:
				break;
		}
	}
}
