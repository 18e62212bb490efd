/*
 * Receives the outcome messages for GetVerifyCodeActivity's next-step request and routes them to
 * the activity. Unlike GetVerifyCodeHandler, it has no countdown or SMS cases.
 */
package com.talnodex.user.register;

import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.management.R;

/**
 * 用作Handler,用于多线程之间的调度
 */
class NextStepHandler extends Handler {
	/**
	 * Handles the same network result codes as GetVerifyCodeHandler, but success goes to
	 * dealWithVerifyResponse.
	 */
	NextStepHandler(final GetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// The next-step button is re-enabled before the switch, so it comes back for every
		// message, including codes not listed below.
		activity.nextStepBtn.setEnabled(true);
		switch (msg.what) {
		case 417793: // 请求成功
			Logger.warn("zm", "AccountRequestHandler.GET_DATA_SUCCESS");
			activity.dealWithVerifyResponse((String) msg.obj);
			break;
		case 417794: // 超时
			activity.showToastInfo(activity.getResources().getString(R.string.log_in_time_out));
			break;
		case 417795: // 网络错误
			activity.showToastInfo(activity.getResources().getString(R.string.log_in_net_error));
			break;
		case 417796: // 无网络
			activity.showToastInfo(activity.getResources().getString(R.string.log_in_no_net));
			break;
		default:
			break;
		}
	}

	final GetVerifyCodeActivity activity;
}
