/*
 * On success, stores the raw response as the customer's info, with a description derived by
 * CardViewFactory, in the local customer row. Success and failure both send the stored info to the
 * listener with what 6291476, so a failure sends the unchanged cached copy.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.CardViewFactory;

import org.apache.http.Header;

/**
 * 客户详情请求的回调
 */
class CustomerInfoCallback extends JsonResponseHandler {

	final CustomerDetailHandler owner;

	CustomerInfoCallback(CustomerDetailHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

		Message msg = new Message();
		msg.obj = owner.contactManager.getCustomerInfo(owner.customerCode);
		msg.what = 6291476;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		saveInfo(responseString);

		Message msg = new Message();
		msg.obj = owner.contactManager.getCustomerInfo(owner.customerCode);
		msg.what = 6291476;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}

	/**
	 * The response is saved as it arrives, with no check of its content.
	 */
	private void saveInfo(String info) {
		ContentValues values = new ContentValues();
		String desc = CardViewFactory.getDescription(info);
		values.put("info", info);
		values.put("description", desc);

		owner.contactManager.updateCustomerRow(values, owner.customerCode);
	}
}
