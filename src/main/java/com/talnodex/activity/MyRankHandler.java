/*
 * Turns the result codes posted by MyRankResponseHandler into UI work on this Handler's thread. A
 * success code passes the response string to parseRankResponse. The timeout, network-error and
 * no-network codes each show their localized toast.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class MyRankHandler extends Handler {
	final MyRankActivity activity;

	MyRankHandler(MyRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so the dialog closes even for codes that match no case.
		DialogHelper.getInstance(activity).dismiss();
		switch(msg.what){
		case 417793: // 请求成功
			String r = (String) msg.obj;
			activity.parseRankResponse(r);
			break;
		case 417794: // 请求超时
			activity.showToast(activity.getResources().getString(
					R.string.log_in_time_out));
			break;
		case 417795: // 网络错误
			activity.showToast(activity.getResources().getString(
					R.string.log_in_net_error));
			break;
		case 417796: // 无网络
			activity.showToast(activity.getResources()
					.getString(R.string.log_in_no_net));
			break;
		}
	}
}
