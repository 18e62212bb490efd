/*
 * Main-thread handler for the credentials apply screen that turns result codes into UI actions.
 * Code 417793 passes the message's response string to handleAddressResponse. Codes 417794 to
 * 417796 each show a different localized error toast, and any other code is ignored.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

@SuppressLint("HandlerLeak")
class HonorCredentialsApplyHandler extends Handler {

	final HonorCredentialsApplyActivity activity;
	HonorCredentialsApplyHandler(HonorCredentialsApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 417793:
			activity.handleAddressResponse((String) msg.obj);
			break;
		case 417794:
			activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
			break;
		case 417795:
			activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
			break;
		case 417796:
			activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
			break;
		default:
			break;
		}
	}
}
