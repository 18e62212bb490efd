/*
 * Turns network results for the task reward screen into UI work: code 417793 passes the response
 * text to parseTaskResponse, and three error codes show a matching string resource as a toast.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class TodayTaskRewardHandler extends Handler {


	final TodayTaskRewardActivity activity;
	
	TodayTaskRewardHandler(TodayTaskRewardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The shared loading dialog is dismissed for every message, including unknown codes,
		// before the switch runs.
		DialogHelper.getInstance(activity).dismiss();
		switch (msg.what) {
		case 417793:// 请求成功
			String mResponse = (String) msg.obj;
			activity.parseTaskResponse(mResponse);
			break;
		case 417794:// 登陆超时
			activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
			break;
		case 417795:// 登陆异常
			activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
			break;
		case 417796:// 无网络
			activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
			break;
		default:
			break;
    	}
    }
}
