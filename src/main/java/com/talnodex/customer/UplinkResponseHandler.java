/*
 * Handles the server reply to a plan-deletion upload. A reply whose result field is the string "0"
 * posts 65554 and then deletes the flagged plans locally. Any other result, an HTTP failure or an
 * unparsable body posts 65555 and leaves the local rows in place.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.json.JsonException;

import java.util.List;

import org.apache.http.Header;

final class UplinkResponseHandler extends JsonResponseHandler {

	final WorkPlanManager manager;
	/**
	 * Same list that was uploaded, so local deletion matches the request.
	 */
	private List<WorkPlanDetail> planDetails;

	public UplinkResponseHandler(WorkPlanManager manager, List list){
		this.manager = manager;
		this.planDetails = list;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		Message message = manager.handler.obtainMessage();
		message.what = 65555;
		manager.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Message message = manager.handler.obtainMessage();
		try {
			JsonObject2 jsonState = new JsonObject2(response);
			if (jsonState.has("result") && jsonState.getString("result").equals("0")) {
				message.what = 65554;
				// The message is sent before the rows are deleted, so a receiver that rereads the
				// database at once may still see them.
				manager.handler.sendMessage(message);
				manager.deleteDeletedPlans(planDetails);
			} else {
				message.what = 65555;
				manager.handler.sendMessage(message);
			}
		} catch (JsonException e) {
			// A parse error is treated as a failed request, posting 65555.
			onFailure(statusCode, headers, response, e);
		}
	}
}
