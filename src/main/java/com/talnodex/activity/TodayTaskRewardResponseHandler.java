/*
 * Forwards HTTP callbacks to the activity's handler: success posts 417793 with the response text,
 * and failure posts 417795 with the error body; each callback logs before posting.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

class TodayTaskRewardResponseHandler extends JsonResponseHandler {


	final TodayTaskRewardActivity activity;
	
	TodayTaskRewardResponseHandler(TodayTaskRewardActivity activity){
		this.activity = activity;
	}
	
	@Override
    public boolean isDemo() {
        return false;
    }
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Every failure, whatever statusCode holds, is reported as 417795, so the user sees the
		// login network error text.
		Logger.info("TodayTaskRewardActivity", "网络请求返回值:" + statusCode);
		// obtainMessage ties the message to that handler, so sendMessage delivers it to the
		// handler's handleMessage on the handler's own thread.
		Message desc = activity.handler.obtainMessage();
		desc.obj = responseString;
		desc.what = 417795;
		activity.handler.sendMessage(desc);
	}
	
	@Override
	public void onSuccess(int arg0, Header[] headers, String response) {
		Logger.info("TodayTaskRewardActivity", "网络请求返回值:" + response);
		// The raw response string is posted unparsed; parsing happens when the handler receives
		// 417793.
		Message desc = activity.handler.obtainMessage();
		desc.obj = response;
		desc.what = 417793;
		activity.handler.sendMessage(desc);
	}
}
