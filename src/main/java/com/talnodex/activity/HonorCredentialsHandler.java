/*
 * Receives results of the honor credentials request: it closes the shared progress dialog, then
 * gives a 417793 response string to handleIntegralResult, or shows a timeout, network-error or
 * no-network toast.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

@SuppressLint("HandlerLeak")
class  HonorCredentialsHandler extends Handler{

	final HonorCredentialsActivity activity;
	HonorCredentialsHandler(HonorCredentialsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed before the switch, so it closes even for codes the switch
		// ignores.
		DialogHelper.getInstance(activity).dismiss();
		switch (msg.what) {
		case 417793: {
			String result = (String) msg.obj;
			activity.handleIntegralResult(result);
		}
			break;
		case 417794: {
			activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
		}
			break;
		case 417795: {
			activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
		}
			break;
		case 417796: {
			activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
		}
			break;
		default:
			break;
		}
	}
}
