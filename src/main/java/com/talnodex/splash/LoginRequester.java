/*
 * Builds JSON payloads for the account endpoints (SMS code, registration, login, password reset,
 * logout) and posts each one through a single helper. postRequest checks connectivity first. When
 * online, it sends the JSON as the one form field "userLoginReqStr" to the API base URL plus the
 * endpoint path, and a LoginResponseHandler relays the reply. When offline, it posts what 417796
 * to the caller's handler and sends nothing.
 */
package com.talnodex.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequester {
	private Context context;
	/**
	 * Package-visible so LoginResponseHandler, in the same package, can post its 417793 and 417795
	 * result messages to whoever built this requester.
	 */
	Handler handler;
	public LoginRequester(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void sendSmsCode(String account, String reqType) {
		JSONObject jsonObj = new JSONObject();
    	try {
			jsonObj.put("account", account);
			jsonObj.put("reqType", reqType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// If a put throws, the exception is only printed and the partly filled object is still
    	// sent.
    	postRequest(jsonObj, "userlogin/sendSmsCode.do");
	}
	
	public void checkSmsCode(String account, String verificationCode, String invitationCode) {
		JSONObject jsonObj = new JSONObject();
    	try {
			jsonObj.put("account", account);
			jsonObj.put("verificationCode", verificationCode);
			jsonObj.put("invitationCode", invitationCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	postRequest(jsonObj, "userlogin/checkSmsCode.do");
	}

	public void registerEmplInfo(JSONObject jsonObj) {
		postRequest(jsonObj, "userlogin/registerEmplInfo.do");
	}
	
	/**
	 * Only these four methods return the handle, and it is null on the offline branch, so callers
	 * must allow for null.
	 */
	public RequestHandle login(JSONObject jsonObj) {
        return postRequest(jsonObj, "userlogin/login.do");
	}
	
	public RequestHandle checkLoginAndPw(JSONObject jsonObj) {
        return postRequest(jsonObj, "userlogin/checkLoginAndPw.do");
	}
	
	public RequestHandle resetPasswordForOldPw(JSONObject jsonObj) {
	    return postRequest(jsonObj, "userlogin/resetPasswordForOldPw.do");
	}
	
	public RequestHandle loginValidate(JSONObject jsonObj) {
		return postRequest(jsonObj, "userlogin/loginValidate.do");
	}

	public void resetPassword(JSONObject jsonObj) {
        postRequest(jsonObj, "userlogin/resetPassword.do");
	}
	
	public void logout(JSONObject jsonObj) {
		postRequest(jsonObj, "userlogin/logout.do");
	}

	private RequestHandle postRequest(JSONObject jsonObj, String pathUri) {
		RequestHandle handle = null;
		if (TimeUtils.isNetworkAvailable(context)) {
			String json = jsonObj.toString();
			// Logs the base URL and the full request JSON, not the endpoint path.
			Logger.info("Test", ApiUrls.getApiBaseUrl()  + ", 请求json:" + json);
			HttpClient client = SOSApplication.getAppManager();
			RequestParams params = new RequestParams("userLoginReqStr", json);
	    	// A new response handler is made per call, so replies never share state between
	    	// requests.
	    	handle = client.send(context, ApiUrls.getApiBaseUrl() + pathUri, params, new LoginResponseHandler(this));
		}else {
			Message msg = handler.obtainMessage();
			msg.what = 417796;
			handler.sendMessage(msg);
		}
		return handle;
	}
}
