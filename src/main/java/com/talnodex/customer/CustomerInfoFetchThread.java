/*
 * Posts the device id and customer code to the customer detail URL, with CustomerInfoCallback
 * handling the reply. Without waiting for it, the thread sends the cached local info with what
 * 6291476. The listener can therefore get the cached info first and the refreshed info later.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;

/**
 * 拉取客户详细信息
 */
class CustomerInfoFetchThread extends Thread {

	final CustomerDetailHandler owner;

	CustomerInfoFetchThread(CustomerDetailHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpClient client = SOSApplication.getAppManager();

		RequestParams rp = new RequestParams();
		rp.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(owner.mContext));
		rp.put("customerCode", owner.customerCode);

		client.post(owner.mContext, ApiUrls.getCustomerDetailInfoUrl(), rp, new CustomerInfoCallback(owner));

		String result = owner.contactManager.getCustomerInfo(owner.customerCode);
		Message msg = new Message();
		msg.what = 6291476;
		msg.obj = result;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}
}
