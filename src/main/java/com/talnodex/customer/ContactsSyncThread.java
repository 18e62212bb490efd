/*
 * Background thread that posts a v40SyncCuscontacts downlink request for the owner's customer,
 * with an empty lastUpdateTime, and lets ContactsSyncCallback handle the reply. Right after
 * posting, it sends the locally stored contacts with what 6291479.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

/**
 * 同步联系人
 */
class ContactsSyncThread extends Thread {

	final CustomerDetailHandler owner;

	ContactsSyncThread(CustomerDetailHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpClient client = SOSApplication.getAppManager();

		JsonObject2 json = new JsonObject2();
		try {
			json.put("type", "v40SyncCuscontacts");
			json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(owner.mContext));
			json.put("lastUpdateTime", "");
			json.put("customerCode", owner.customerCode);
            json.put("isNewContactType", "1");
		} catch (JsonException e1) {
			e1.printStackTrace();
		}

		RequestParams rp = new RequestParams();
		rp.put("downlinkReqStr", json.toString());

		client.post(owner.mContext, ApiUrls.getDownlinkUrl(), rp, new ContactsSyncCallback(owner));

		// This message does not wait for the callback. The listener can therefore get 6291479
		// twice: the cached contacts from here and then the result from ContactsSyncCallback.
		Message msg = new Message();

		JsonArray contacts = owner.contactManager.getContactsJson(owner.customerCode);
		msg.obj = contacts;
		msg.what = 6291479;

		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}
}
