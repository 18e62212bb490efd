/*
 * Handles the server response for a customer's newest messages. A non-empty list with imResult 0
 * is saved locally and then reloaded from the local store starting at offset 0, not after the
 * messages already shown. An empty, failed or non-zero result only schedules a scroll to the
 * bottom.
 */
package com.talnodex.activity;

import com.google.gson.Gson;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class IMCustomerConversationRefreshHandler extends JsonResponseHandler {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationRefreshHandler(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		activity.loadType = 1;
		if (!"[]".equals(response)) {
			Gson gson = new Gson();
			// Gson fills imResult and imData from the JSON body; an empty imData also counts as no
			// data.
			IMCustomerConversationResponse messageList = gson.fromJson(response, IMCustomerConversationResponse.class);

			if (messageList.imResult == 0 && messageList.imData != null && messageList.imData.size() != 0) {
				activity.saveMessages(messageList.imData);
				// 刷新完成后展示本地数据
				activity.loadMoreMessages(0);
				Logger.info("客户会话", "refresh data from server success");
				return;
			}
		}
		Logger.info("客户会话", "refresh data from server success, no data");
		activity.scheduleScrollToBottom();
	}

	@Override
	public void onFailure(
			int statusCode, Header[] headers, String response, Throwable throwable) {
		// Failure also resets loadType to 1 and still schedules the scroll, so the screen ends at
		// the bottom either way.
		activity.loadType = 1;
		Logger.info("客户会话", "refresh data from server failed");
		activity.scheduleScrollToBottom();
	}
}
