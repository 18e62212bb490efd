/*
 * Handles the reply to PollingReceiver's notice request. Each element of the JSON array under
 * "data" becomes the same MESSAGE_RECEIVE broadcast that PushMqttCallback sends for MQTT messages.
 * Polled notices carry a topic made of noticeType, "/" and the device ID, a QoS of -1 and retained
 * set to false.
 */
package com.ixnofen.push.service;

import android.content.Intent;

import com.ixnofen.push.api.MessageType;
import com.ixnofen.push.cache.StorageUtils;
import com.ixnofen.push.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PollingCallback implements ResponseCallback {
	final PollingReceiver receiver;

	PollingCallback(PollingReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onResult(int responseCode, String responseMessage, String response) {
		System.out.println("responseCode = " + responseCode);
		System.out.println("respon = "+response);

		// Responses other than 200 are ignored.
		if (responseCode == 200) {
			JSONObject jo;
			String result, data;
			try {
				jo = new JSONObject(response);
				if (jo.has("result")) {
					result = jo.getString("result");
				}

				// If "data" is absent, parsing "" throws and is caught, so nothing is broadcast;
				// an error partway through the array leaves the earlier broadcasts already sent.
				data = "";

				if (jo.has("data")) {
					data = jo.getString("data");
				}
				JSONObject job;

				JSONArray jsonArray2 = new JSONArray(data);
				for (int i = 0; i < jsonArray2.length(); i++) {
					job = new JSONObject();
					job = (JSONObject) jsonArray2.get(i);
					// MessageType.NOTICE's value is the topic prefix when an element has no
					// noticeType.
					String noticeType = MessageType.NOTICE.getValue();
					if (job.has("noticeType")) {
						noticeType = job.getString("noticeType");
					} 

					Intent intent = new Intent();
					intent.setAction("talnodex.intent.action.MESSAGE_RECEIVE");
					intent.setPackage(receiver.context.getPackageName());
					intent.putExtra("pushMessageBaseReceiver_key_topicName", noticeType + "/" +StorageUtils.getDeviceId3(receiver.context));
					// The whole element, noticeType included, is sent as bytes in the default
					// charset.
					intent.putExtra("pushMessageBaseReceiver_key_message", jsonArray2.get(i).toString().getBytes());
					// -1 lies outside the MQTT QoS range of 0 to 2 that PushMqttCallback passes.
					intent.putExtra("pushMessageBaseReceiver_key_Qos", -1);
					intent.putExtra("pushMessageBaseReceiver_key_retained", false);
					receiver.context.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
