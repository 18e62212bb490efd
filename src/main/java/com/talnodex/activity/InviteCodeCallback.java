package com.talnodex.activity;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of the invitation-code request: {"result":"0","invitationCode":"..."} (the code may also
 * sit in "data"). Anything else counts as a failure.
 */
class InviteCodeCallback extends JsonResponseHandler {
	final InviteFriend activity;

	InviteCodeCallback(InviteFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Logger.info(activity.logTag, "invite code: " + content);
		String code = null;
		try {
			JSONObject json = new JSONObject(content);
			if ("0".equals(json.optString("result"))) {
				code = json.optString("invitationCode", null);
				if (code == null && json.optJSONObject("data") != null) {
					code = json.optJSONObject("data").optString("invitationCode", null);
				} else if (code == null) {
					code = json.optString("data", null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (code != null && code.length() > 0) {
			activity.handler.obtainMessage(1, code).sendToTarget();
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		Logger.info(activity.logTag, "invite code failed: " + statusCode);
		activity.handler.sendEmptyMessage(2);
	}
}
