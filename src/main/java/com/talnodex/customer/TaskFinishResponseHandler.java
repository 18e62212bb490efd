/*
 * Handles the reply to finishing one task. On result "0" the local row whose id equals taskId gets
 * flow_status "2" and operation_status "1", and the listener hears 9. Result "2" reports 8 with a
 * message text, any other reply reports 8, and a failed request reports 6.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TaskFinishResponseHandler extends  JsonResponseHandler {
	final WorkTaskManagerHandler manager;
	
	/**
	 * 任务id
	 */
	private String taskId;
	
	public TaskFinishResponseHandler(WorkTaskManagerHandler manager, String taskId)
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
		// A null, empty or unparsable reply reports 8 without touching the row.
		if (response != null && !response.isEmpty()) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("result") && json.get("result").toString().equals("0")) {
					msg.what = 9;
					markTaskExecuted();
				}
				else if (json.has("result") && json.get("result").toString().equals("2"))
				{
					msg.obj = "操作失败，此任务已被执行。";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
	
	/**
	 * Only these two columns change; the row's other fields keep their values, and no row changes
	 * if none has this id.
	 */
	private void markTaskExecuted() {
		ContentValues fields = new ContentValues();
		fields.put("flow_status", "2");
		fields.put("operation_status", "1");
		manager.mDbOperator.update("v43_task_manager_tb", fields, "id=?", new String[]{ taskId });
	}
}
