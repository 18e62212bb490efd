package com.talnodex.activity;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply listing the colleagues who used the invite code: {"result":"0","data":[...]} where each
 * entry is a phone number or an object with "name" and/or "phone".
 */
class InviteMemberListCallback extends JsonResponseHandler {
	final InviteFriend activity;

	InviteMemberListCallback(InviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Logger.info(activity.logTag, "invited members: " + content);
		List<String> members = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(content);
			JSONArray data = json.optJSONArray("data");
			if ("0".equals(json.optString("result")) && data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					if (item == null) {
						members.add(data.optString(i));
					} else {
						String name = item.optString("name");
						String phone = item.optString("phone");
						members.add(name.length() > 0 ? name + "  " + phone : phone);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.obtainMessage(3, members).sendToTarget();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		Logger.info(activity.logTag, "invited members failed: " + statusCode);
	}
}
