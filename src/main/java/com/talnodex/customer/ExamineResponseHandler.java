/*
 * Turns the server's reply to an approval or withdrawal post from ExamineSubmitter into local
 * updates and EventBus events. A result of "1" updates the local application through the owner,
 * saves an operator record and posts type 1003. "-1" posts 1008, an unparsable body posts 1009 and
 * a transport failure posts 1004; a body without result, or with any other value, posts nothing.
 */
package com.talnodex.customer;

import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApproveBean;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

class ExamineResponseHandler extends JsonResponseHandler {

	/**
	 * 0 marks a withdrawal; any other value is the approve state passed by submitApprove.
	 */
	final int state;
	final ExamineSubmitter owner;
	final ApplyBean applyBean;
	final ApproveBean approveBean;
	final EventBusObject eventObject;
	final JsonObject2 requestJson;

	ExamineResponseHandler(ExamineSubmitter owner, int state, ApplyBean applyBean, JsonObject2 requestJson, ApproveBean approveBean, EventBusObject eventObject) {
		super();
		this.owner = owner;
		this.state = state;
		this.applyBean = applyBean;
		this.requestJson = requestJson;
		this.approveBean = approveBean;
		this.eventObject = eventObject;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JsonObject2 responseJson = new JsonObject2(content);
			// This local shadows the field, which is why the branch below uses this.state.
			String state;
			if (responseJson.has("result")) {
				state = responseJson.get("result").toString();
				if ("1".equals(state)) {
					if(this.state == 0) {
						owner.markWithdrawn(applyBean);
						owner.saveOperatorRecord(String.valueOf(0), requestJson.toString(), "0", applyBean.getCode());
					}else{
						// approveBean is non-null here, because only withdrawals pass null and
						// they always use state 0.
						owner.updateTransferFlow(applyBean,approveBean);
						owner.saveOperatorRecord(String.valueOf(this.state), requestJson.toString(), "0", approveBean.getCode());
						eventObject.setStrInfo(applyBean.getCode());
						eventObject.setObj(approveBean.getState());
					}
					eventObject.setType(1003);
					owner.postEvent(eventObject);
					Log.i("Test", "上传成功");
				} else if ("-1".equals(state)) {
					eventObject.setType(1008);
					owner.postEvent(eventObject);
					Log.i("Test", "上传非法数据");
				}
			}
		} catch (JsonException e) {
			e.printStackTrace();
			eventObject.setType(1009);
			owner.postEvent(eventObject);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		eventObject.setType(1004);
		owner.postEvent(eventObject);
		Log.i("Test", "上传失败");
	}
}
