/*
 * Passes a successful text response to the activity's handleResponse; on failure it logs under the
 * activity's tag and prints the stack trace.
 */
package com.talnodex.userdefined.myachievement;

import com.talnodex.http.TextResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class AchievementRequestHandler extends TextResponseHandler {
	AchievementActivity activity;
	@Override
	public void onSuccess(int status, Header[] headers, String responseString) {
		activity.handleResponse(responseString);
	}
	
	@Override
	public void onFailure(int status, Header[] headers, String responseString,
			Throwable throwable) {
		Logger.error(activity.tag, "requestAchievement fail");	
		throwable.printStackTrace();
	}
}
