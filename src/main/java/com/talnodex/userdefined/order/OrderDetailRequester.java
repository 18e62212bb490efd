/*
 * Sends one order-detail request. The current account goes as deviceId, the action as kind and the
 * order identifier as code, all posted to the detail URL through the application's HTTP manager.
 * The reply reaches the stored Handler through OrderDetailResponseHandler, which reads the handler
 * field directly.
 */
package com.talnodex.userdefined.order;

import android.content.Context;
import android.os.Handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;

public class OrderDetailRequester {
	Handler handler = null;
	private Context context = null;

	public OrderDetailRequester(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}
	
	public void requestOrder(String action, String code){
		RequestParams params = new RequestParams();
		params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
		params.put("kind", action);
		params.put("code", code);
		OrderDetailResponseHandler handler = new OrderDetailResponseHandler(this);
		SOSApplication.getAppManager().post(context, ApiUrls.getDetailInformationUrl(),params,
				handler);
	}
}
