/*
 * Handler for the apply request's result on the credentials apply screen. Code 417793 passes the
 * response string to handleApplyResponse, and 417794 to 417796 show error toasts.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

@SuppressLint("HandlerLeak")
class HonorCredentialsApplyUiHandler extends Handler {

	final HonorCredentialsApplyActivity activity;
	HonorCredentialsApplyUiHandler(HonorCredentialsApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The apply button is made clickable again before the switch, for every code including
		// unknown ones, so the user can submit again after any outcome.
		activity.applyButton.setClickable(true);
		switch (msg.what) {
			case 417793:{
				activity.handleApplyResponse((String)msg.obj);
			}
			break;
			case 417794:{
				activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
			}
			break;
			case 417795:{
				activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
			}
			break;
			case 417796:{
				activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
			}
			break;
			default:
			break;
		}
	}
}
