/*
 * Runs on the Looper of the thread that created it and turns messages into updates on
 * GetVerifyCodeActivity. Network result codes lead to response parsing or error toasts, SMS
 * messages fill the code field, and a message that reschedules itself drives the resend countdown.
 */
package com.talnodex.user.register;

import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.management.R;

/**
 * 用作Handler,用于多线程之间的调度
 */
class GetVerifyCodeHandler extends Handler {
	GetVerifyCodeHandler(final GetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 417793: // 请求成功
			Logger.warn("zm", "AccountRequestHandler.GET_DATA_SUCCESS");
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

		// The whole message body is put into the code field unchanged, unlike case 393329, which
		// extracts the code first.
		case 393313:
			final String body = (String) msg.obj;

			activity.verifyCodeInput.setText(body);
			break;

		case GetVerifyCodeActivity.IDENTIFYING_WAIT_FOR_NEXT_TIME: // 倒计时
			// A getVerifyCodeResult of "1" ends the countdown: it is reset to "-1" and no next
			// tick is scheduled.
			if ("1".equals(activity.getVerifyCodeResult)) {
				activity.getVerifyCodeResult = "-1";
				break;
			}

			if (activity.mLeftSecond > 0) {
				activity.mLeftSecond--;
				activity.getVerifyCodeBtn.setText(activity.mIdentityInfo + "(" + activity.mLeftSecond + ")");
				// Each tick posts the same message one second later. With mLeftSecond at 3, the
				// ticks show (2), (1) and (0), and the fourth tick restores the label and enables
				// the button.
				activity.mHandler.sendEmptyMessageDelayed(GetVerifyCodeActivity.IDENTIFYING_WAIT_FOR_NEXT_TIME, 1 * 1000);
			} else {

				activity.getVerifyCodeBtn.setText(activity.getResources().getString(R.string.splash_identifying));
				activity.getVerifyCodeBtn.setEnabled(true);
			}
			break;

		case 393329: // 收到验证码短信
			final String content = (String) msg.obj;
			
			// A new VerifyCodeExtractor replaces activity.mSmsContentFetcher on every SMS message,
			// and the code it extracts overwrites whatever is in the input field.
			activity.mSmsContentFetcher = new VerifyCodeExtractor(activity,activity.mHandler);
			final String code = activity.mSmsContentFetcher.extractVerifyCode(content);
			activity.verifyCodeInput.setText(code);
			break;

		default:
			break;
		}
	}

	final GetVerifyCodeActivity activity;
}
