/*
 * Parses the response with Gson into ImConversationResult. When imResult is not -1 and imData has
 * at least one item, it stores the first item as the static pendingEvent and posts a refresh.
 * Every other success path posts the error toast, and request failure posts the network toast.
 */
package com.talnodex.activity;

import android.text.TextUtils;

import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;

class IMWorkNewCardDetialResponseHandler extends JsonResponseHandler {

	final IMWorkNewCardDetialActivity activity;
	
	IMWorkNewCardDetialResponseHandler(IMWorkNewCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		activity.eventHandler.post(new IMWorkNewCardDetialFailRunnable(this));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		
		// 有数据
		if (!TextUtils.isEmpty(response)) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ImConversationResult result = gson.fromJson(response, ImConversationResult.class);
				
				// 成功
				if (result != null && result.imResult != -1 && result.imData != null && !result.imData.isEmpty()) {
					// Only the first item of imData is used, and later items are ignored.
					IMWorkNewCardDetialActivity.pendingEvent = result.imData.get(0).toWorkEventData();
					
					// 刷新界面
					activity.eventHandler.post(new IMWorkNewCardDetialRefreshRunnable(this));
					return;
				} 
			} catch (Exception e) {
				// A parse exception is printed and falls through to the error post below.
				e.printStackTrace();
			}
		}
		// 没有数据或出错
		activity.eventHandler.post(new IMWorkNewCardDetialErrorRunnable(this));
				
	}

}
