/*
 * Parses the card-detail JSON response. When imResult is "0", it builds a WorkEventData from
 * imData, stores it in the static pendingEvent, keeps customer_code in pendingText, and sends
 * message 2 so the activity shows the card. Request failure sends message 1. On success, any other
 * outcome is logged or ignored and sends no message.
 */
package com.talnodex.activity;

import android.text.TextUtils;

import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class IMWorkNewCardDetialDetailHandler extends JsonResponseHandler {

	final IMWorkNewCardDetialActivity activity;
	
	IMWorkNewCardDetialDetailHandler(IMWorkNewCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		Logger.error("IMWorkNewCardDetialActivity", "获取服务端拜访详情数据失败");
    	activity.eventHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			// Throwing jumps to the catch, so an empty body is handled like malformed JSON.
			if (TextUtils.isEmpty(response)) {
				throw new Exception();
			}
            JSONObject responseJson = new JSONObject(response);
            if (responseJson != null) {
                // imData is a JSON string nested inside the response, so it is parsed a second
                // time.
                String imData = responseJson.getString("imData");
                JSONObject data = new JSONObject(imData);

                String imResult = responseJson.getString("imResult");

                if (data != null && !TextUtils.isEmpty(imResult)) {
                    // Only result "0" counts as success. Other values fall through without a
                    // message.
                    if (imResult.equals("0")) {
                        String id = data.getString("id");
                        String loginid = data.getString("login_id");
                        // getString and getLong throw JSONException when a key is missing, which
                        // the catch logs, so all six keys are required before anything is stored.
                        Long time = data.getLong("createon");
                        String text = data.getString("text");
                        String type = data.getString("type");
                        String customerCode = data.getString("customer_code");
                        activity.pendingText = customerCode;


                        WorkEventData workEventData = new WorkEventData();

                        workEventData.setImWorkId(id);
                        workEventData.setUserId(loginid);
                        workEventData.setTime(time);
                        workEventData.setData(text);
                        workEventData.setSubType(type);
                        // pendingEvent must be set before message 2 is sent, because the handler's
                        // showCard reads it.
                        IMWorkNewCardDetialActivity.pendingEvent = workEventData;
                        activity.eventHandler.sendEmptyMessage(2);
                    }
                }
            }
		} catch (Exception e) {
			Logger.error("IMWorkNewCardDetialActivity", "拜访详情数据错误");
			e.printStackTrace();
		}
		
	}

}
