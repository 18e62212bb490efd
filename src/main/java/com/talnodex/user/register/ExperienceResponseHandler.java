/*
 * Receives the JSON reply to ExperienceStartPage's request. A non-empty body goes to the page's
 * handleLoginResponse, and an empty one raises a failure toast. The loading indicator is hidden
 * after either outcome and after a failed request.
 */
package com.talnodex.user.register;

import android.text.TextUtils;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.ToastUtil;

import org.apache.http.Header;

class ExperienceResponseHandler extends JsonResponseHandler {
	ExperienceResponseHandler(final ExperienceStartPage page) {
		this.page = page;
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
		// A failed request shows no message; it only clears the loading state.
		page.hideLoading();
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
		Logger.info(page.logTag, "responseString = " + responseString);
		if (TextUtils.isEmpty(responseString)) {
			ToastUtil.show(page, "验证失败");
		} else {
			page.handleLoginResponse(responseString);
		}
		page.hideLoading();
	}

	final ExperienceStartPage page;
}
