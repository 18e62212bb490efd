/*
 * Handles the server reply to deleting one task. A failed request reports 6, and any reply reports
 * 8 unless its JSON has result "0". In that case the local row whose id equals taskId is deleted
 * and 9 is reported; the listener, if set, hears once per reply.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TaskDeleteResponseHandler extends  JsonResponseHandler {
	final WorkTaskManagerHandler manager;
	
	/**
	 * 任务id
	 */
	private String taskId;
	
	public TaskDeleteResponseHandler(WorkTaskManagerHandler manager, String taskId)
	{
		this.manager = manager;
		this.taskId = taskId;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Message msg = new Message();
		msg.what = 6;
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Message msg = new Message();
		msg.what = 8;
		// A null or empty body, or unparsable JSON, leaves the code at 8 and the local row
		// untouched.
		if (response != null && !response.isEmpty()) {
			try {
				JSONObject json = new JSONObject(response);
				// result is compared as text, so an integer 0 and the string "0" both count as
				// success.
				if (json.has("result") && json.get("result").toString().equals("0")) {
					msg.what = 9;
					deleteTaskRecord();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
	
	private void deleteTaskRecord() {
		manager.mDbOperator.delete("v43_task_manager_tb", "id=?", new String[]{ taskId });
	}
}
