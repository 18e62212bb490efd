/*
 * Handles the server response for a range of a customer's messages. A non-empty list with imResult
 * 0 is saved locally and then reloaded from the local store, starting after the messages already
 * shown. Anything else, including a failure, only schedules a scroll to the bottom.
 */
package com.talnodex.activity;

import com.google.gson.Gson;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class IMCustomerConversationRangeRefreshHandler extends JsonResponseHandler {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationRangeRefreshHandler(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// loadType is set to 1 on success and failure alike, before any parsing.
		activity.loadType = 1;
		// A body of exactly "[]" counts as no data and is never parsed.
		if (!"[]".equals(response)) {
			Gson gson = new Gson();
			IMCustomerConversationResponse messageList = gson.fromJson(response, IMCustomerConversationResponse.class);

			if (messageList.imResult == 0 && messageList.imData != null && messageList.imData.size() != 0) {
				activity.saveMessages(messageList.imData);
				// 刷新完成后展示本地数据
				activity.loadMoreMessages(activity.conversations.size());
				Logger.info("客户会话", "refresh data range from server success");
				return;
			}
		}
		Logger.info("客户会话", "refresh data range from server success, no data");
		activity.scheduleScrollToBottom();
	}

	@Override
	public void onFailure(
			int statusCode, Header[] headers, String response, Throwable throwable) {
		activity.loadType = 1;
		Logger.info("客户会话", "refresh data range from server failed");
		activity.scheduleScrollToBottom();
	}
}
