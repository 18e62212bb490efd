/*
 * Builds the local row for an edited task before the request goes out. On the server's reply the
 * row is saved through manager.saveWorkTask only when result is "0". The listener gets 7 on that
 * success, 8 for any other reply (with a message text when result is "2"), and 6 when the request
 * itself fails.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.PreferenceHelper;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TaskEditResponseHandler extends  JsonResponseHandler {
	final WorkTaskManagerHandler manager;
	
	// 待保存的任务信息
	private ContentValues values;
	
	/**
	 * 任务id
	 */
	private String taskCode;
	
	public TaskEditResponseHandler(WorkTaskManagerHandler manager, String taskCode, // 任务id
						   String title, // 标题
						   String planDate, // 计划时间
						   String customerCode, // 选择的客户
						   String customerName,
						   String execEmployeeJson, // 执行人员数组
						   String taskDescribe) // 任务内容
	{
		this.manager = manager;
		this.taskCode = taskCode;
		// The row is built here, so createon records when this handler was made, not when the
		// server answered.
		values = new ContentValues();
		values.put("id", taskCode);
		values.put("code", taskCode);
		values.put("title", title);
		// The logged-in employee is recorded as owner, and type "0" below is the value the detail
		// parser also uses for tasks owned by the logged-in employee.
		values.put("employee_code", PreferenceHelper.getEmpCode());
		values.put("employee_name", PreferenceHelper.getEmpName());
		values.put("plan_time", planDate);
		values.put("ref_customer_code", customerCode);
		values.put("ref_customer_name", customerName);
		values.put("execute_emp_info", manager.toEmployeeJson(execEmployeeJson));
		values.put("type", "0");
		values.put("task_describe", taskDescribe);
		values.put("flow_status", "0");			
		values.put("status", "0");
		// A plain substring test on the raw executor JSON text rather than a parse of its entries;
		// operation_status is "0" when the logged-in code appears in it and "1" otherwise.
		if (execEmployeeJson.contains(PreferenceHelper.getEmpCode()))
		{
			values.put("operation_status", "0");
		}
		else
		{
			values.put("operation_status", "1");
		}		
		// Stored as milliseconds since the epoch, a long.
		values.put("createon", new Date().getTime());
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
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		Message msg = new Message();
		msg.what = 8;
		if (response != null && !response.isEmpty()) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("result") && json.get("result").toString().equals("0")) {
					msg.what = 7;
					// The batch code comes from the reply when present; otherwise the task's own
					// code is used.
					if (json.has("batchCode"))
					{
						values.put("task_batch_code", json.getString("batchCode"));
					}
					else
					{
						values.put("task_batch_code", taskCode);
					}
					manager.saveWorkTask(values, taskCode);
				}
				else if (json.has("result") && json.get("result").toString().equals("2"))
				{
					msg.obj = "编辑失败，此任务已被执行";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
}
