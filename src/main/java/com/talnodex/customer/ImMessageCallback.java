/*
 * Handles replies to both message pulls. When imResult is "0", it parses imData through the
 * owner's parseWorkInfos and sends the list with 6291477 for older messages or 6291473 for newer
 * ones. Every other outcome sends 6291472 with no object.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.IMWorkInfo;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.List;

import org.apache.http.Header;

/**
 * IM消息请求的回调，包含拉取新消息，和旧消息
 */
class ImMessageCallback extends JsonResponseHandler {

	final CustomerDetailHandler owner;
	/**
	 * Chosen by the caller: pullOlderMsgs passes true, pullNewerMsgs passes false.
	 */
	private boolean fetchOlder = false;

	public ImMessageCallback(CustomerDetailHandler owner, boolean fetchOlder) {
		this.owner = owner;
		this.fetchOlder = fetchOlder;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		Message msg = new Message();

		msg.what = 6291472;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		System.out.println("responseString = " + responseString);
		Message msg = new Message();
		// This default code stays in place for an empty body, a missing imResult, a non-zero
		// result and a parse error. In all those cases obj stays null.
		msg.what = 6291472;

		if (!responseString.isEmpty()) {

			try {
				JsonObject2 json = new JsonObject2(responseString);

				if (json.has("imResult")) {

					String result = json.getString("imResult");

					if (result.equals("0")) {
						// An imData that reads as "" makes parseWorkInfos return null, which is
						// still sent with the success code.
						String rspContent = json.get("imData").toString();
						List<IMWorkInfo> list;

						list = owner.parseWorkInfos(rspContent);
						if(fetchOlder){
							msg.what = 6291477;
						} else {
							msg.what = 6291473;
						}
						msg.obj = list;
					}
				}
			} catch (JsonException e) {
				e.printStackTrace();
				msg.what = 6291472;
			}

		}
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}
}
