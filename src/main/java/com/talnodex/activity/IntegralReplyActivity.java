package com.talnodex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My level and my rank: both ask the server for the user's integral figures by device id, show a
 * reply whose result is "0" and the desc of any other, and close on go_back.
 */
abstract class IntegralReplyActivity extends UserTrackActivity implements View.OnClickListener {

	final void request(String progress, String url, JsonResponseHandler handler) {
		DialogHelper.getInstance(this).showProgressDialog(null, progress);
		RequestParams params = new RequestParams("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
		SOSApplication.getAppManager().request(this, url, params, handler);
	}

	/**
	 * The reply when its result is "0"; null for an empty reply or, after its desc is shown, for
	 * any other result.
	 */
	final JSONObject okReply(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject json = new JSONObject(response);
		if (!"0".equals(json.optString("result"))) {
			showToast(json.optString("desc"));
			return null;
		}
		return json;
	}

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.go_back) {
			finish();
		}
	}
}
