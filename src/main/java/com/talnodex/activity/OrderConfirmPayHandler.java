/*
 * Handles payment-flow messages for OrderConfirmActivity. Code 1 carries the raw PayTask result
 * posted by PayRunnable. Code 2 carries a check result to toast. Code 3, posted by
 * OrderConfirmJsInterface, asks to display the stored amount. For code 1, the string is parsed
 * into a PayResult, and its resultStatus chooses among three outcomes: success opens
 * PaySuccessActivity, a pending status shows only a toast, and anything else is a failure that
 * opens PayFailActivity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.dao.PayResult;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class OrderConfirmPayHandler extends Handler {
	final OrderConfirmActivity activity;

	OrderConfirmPayHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // 支付结果
			PayResult payResult = new PayResult((String) msg.obj);

			// resultInfo is appended to both the success and failure toasts; the pending toast
			// omits it.
			String resultInfo = payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功" + resultInfo,
						Toast.LENGTH_SHORT).show();

				try {
					// The URL is built from the current account, the order's outTradeNo and a sign
					// value from PreferenceHelper, and openConnection creates a connection object
					// for it. Both exceptions are only printed, so PaySuccessActivity still opens
					// if building the URL fails.
					URL url = new URL(
							"http://reg.example/web/?page=mobile&action=response&user="
									+ PreferenceHelper.getCurrentAccount()
									+ "&out_trade_no="
									+ activity.outTradeNo
									+ "&sign="
									+ PreferenceHelper
											.getOfficialAccountPassword());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(activity, PaySuccessActivity.class);
				activity.startActivity(intent);

			} else {
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败" + resultInfo,
							Toast.LENGTH_SHORT).show();
					// activity.url is passed as the url extra, so the failure screen receives the
					// same address the order screen holds.
					Intent intent = new Intent(activity, PayFailActivity.class);
					intent.putExtra("url", activity.url);
					activity.startActivity(intent);
				}
			}
			break;
		}
		case 2: { // 检查结果
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 3: { // 显示实付金额
			// totalFee is shown as stored, so 25 gives "实付 : 25  元". The bottom_layout is made
			// visible at this point.
			activity.totalPriceText.setText("实付 : " + activity.totalFee
					+ "  元");
			activity.findViewById(R.id.bottom_layout).setVisibility(
					View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}

}
