/*
 * Finishes a request for SettingSelfInformationActivity. On every message it re-enables the next
 * button and dismisses the shared dialog. It then passes a response string to the activity or
 * shows one of three error toasts.
 */
package com.talnodex.user.register;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class SettingSelfInformationHandler extends Handler {
	final SettingSelfInformationActivity activity;

	SettingSelfInformationHandler(SettingSelfInformationActivity settingSelfInformationActivity) {
		activity = settingSelfInformationActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		// 恢复按钮并关闭对话框
		activity.splash_info_next.setEnabled(true);
		DialogHelper.getInstance(activity).dismiss();

		switch (msg.what) {
		case 0x66001:
			// msg.obj must be a String here, or the cast throws.
			activity.dealWithResponse((String) msg.obj);
			break;
		case 0x66002:
			activity.showToastInfo(activity.getResources().getString(R.string.log_in_time_out));
			break;
		case 0x66003:
			activity.showToastInfo(activity.getResources().getString(R.string.log_in_net_error));
			break;
		case 0x66004:
			activity.showToastInfo(activity.getResources().getString(R.string.log_in_no_net));
			break;
		}
	}
}
