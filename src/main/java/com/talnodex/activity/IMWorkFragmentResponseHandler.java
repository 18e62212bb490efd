/*
 * Turns the work-circle HTTP response into messages for IMWorkFragment's handler. The fragment
 * parses the body, the handler applies each message to the list, and createTime tracks the last
 * card received so later pages append. Request failures post 102, which only resets the loading
 * indicators.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.dao.IMWorkInfo;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import java.util.List;

import org.apache.http.Header;

class IMWorkFragmentResponseHandler extends JsonResponseHandler {

	final IMWorkFragment fragment;
	
	IMWorkFragmentResponseHandler(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Logger.info("IMWork", "response: " + response);
		
		// 解析工作圈数据
		List<IMWorkInfo> lastInfos = fragment.parseWorkInfos(response);
		
		// An empty result posts 104 and leaves createTime unchanged.
		if (lastInfos.isEmpty()) {
			Message msg = new Message();
			msg.what = 104;
			fragment.handler.sendMessage(msg);
		} else {		
			Message msg = new Message();
			// createTime 0 means no earlier page, so 100 with arg1 1 replaces the list.
			// Otherwise 101 appends.
			if (fragment.createTime == 0) {
				msg.what = 100;
				msg.arg1 = 1;
			} else {
				msg.what = 101;
			}
			msg.obj = lastInfos;
			fragment.handler.sendMessage(msg);
			
			if (!lastInfos.isEmpty()) {
				// createTime takes the last card's createon, so the next response finds it
				// non-zero and posts 101 to append.
				fragment.createTime = lastInfos.get(lastInfos.size() - 1).getCreateon();
			}
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		Logger.info("IMWork", "response: " + response + ", status: " + statusCode);
		Message msg = new Message();
		msg.what = 102;
		fragment.handler.sendMessage(msg);
	}

}
