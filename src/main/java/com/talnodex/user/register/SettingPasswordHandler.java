/*
 * Delivers reset-password results to SettingPasswordActivity through a weak reference, so a
 * pending message does not keep a finished activity alive. Once the activity has been collected,
 * incoming messages are dropped.
 */
package com.talnodex.user.register;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

import java.lang.ref.WeakReference;

/**
 * 用作Handler,用于多线程之间的调度
 */
class SettingPasswordHandler extends Handler {
	public SettingPasswordHandler(SettingPasswordActivity activity) {
		activityRef = new WeakReference<SettingPasswordActivity>(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		SettingPasswordActivity activity = activityRef.get();
		if(activity == null){
			return;
		}
		// The button and progress dialog are restored before the switch, so this happens for every
		// message code, including unlisted ones.
		activity.enableConfirmButton();
		DialogHelper.getInstance(activity).dismissProgress();
		switch (msg.what) {
		case 417793: // 请求成功
			activity.dealWithResponse((String) msg.obj);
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
	private WeakReference<SettingPasswordActivity> activityRef;
}
