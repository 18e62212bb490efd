/*
 * Takes the reply for one task's detail and mirrors it into two local tables. The task row goes to
 * v43_task_manager_tb and one row per executor goes to v43_task_manager_dl_tb, each updated if
 * present and inserted otherwise. The listener always gets the detail rows read back through
 * getWorkTaskDlList, with 14 when the server answered result "0" and 15 otherwise, so cached rows
 * are shown even after a failure.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.PreferenceHelper;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskDetailResponseHandler extends  JsonResponseHandler {
	final WorkTaskManagerHandler manager;

	/**
	 * Code of the task being fetched. The task lookup in upsertTask, every detail row and the
	 * read-back all use this value, not the code inside the reply.
	 */
	private String taskCode;
	
	public TaskDetailResponseHandler(WorkTaskManagerHandler manager, String taskCode)
	{
		this.manager = manager;
		this.taskCode = taskCode;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable e) {
		Message msg = new Message();
		msg.what = 15;
		// A failed request still reads back whatever detail rows are already stored for taskCode.
		msg.obj = manager.getWorkTaskDlList(taskCode);
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		Message msg = new Message();
		msg.what = 15;
		if (response != null && !response.isEmpty()) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("result") && json.get("result").toString().equals("0")) {
					// what becomes 14 before "data" is read, so if "data" is missing or not an
					// object the JSONException is caught below with 14 kept and nothing saved.
					msg.what = 14;
					parseTaskDetail(json.getJSONObject("data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Read after the writes, so a successful reply returns the rows just stored.
		msg.obj = manager.getWorkTaskDlList(taskCode);
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
	
	/**
	 * 解析获取的任务详情
	 */
	private void parseTaskDetail(JSONObject result) {
		try {
			ContentValues task = new ContentValues();
			// execEmpArr is required; if it is absent the exception ends parsing before the task
			// row is saved.
			JSONArray execEmps = result.getJSONArray("execEmpArr");
			for (int i = 0; i < execEmps.length(); i++) {
				JSONObject emp = execEmps.getJSONObject(i);
				// Renames each executor's keys in place, e.g. {"code":"E1","status":"0"} becomes
				// {"execEmpCode":"E1","execEmpStatus":"0"}. The whole array is then stored as one
				// JSON string.
				if (emp.has("code"))
				{
					emp.put("execEmpCode", emp.getString("code"));
					emp.remove("code");
				}
				if (emp.has("name"))
				{
					emp.put("execEmpName", emp.getString("name"));
					emp.remove("name");
				}
				if (emp.has("status"))
				{
					emp.put("execEmpStatus", emp.getString("status"));
					emp.remove("status");
				}
				if (emp.has("phone"))
				{
					emp.put("execEmpPhone", emp.getString("phone"));
					emp.remove("phone");
				}
			}
			task.put("execute_emp_info", execEmps.toString());

			// Both id and code take the task code from the reply.
			task.put("id", result.getString("code"));
			task.put("code", result.getString("code"));

			String employeeCode = result.getString("employeeCode");
			//判断类型
			if (PreferenceHelper.getEmpCode().equals(employeeCode)) {
				task.put("type", "0");
			} else {
				task.put("type", "1");
			}

			task.put("employee_code", employeeCode);
			if (result.has("employeeName")) {
				task.put("employee_name", result.getString("employeeName"));
			}
			// employee_state here, and status below, are set to "0" on every fetch, so an update
			// overwrites any local value.
			task.put("employee_state", "0");

			if (result.has("title")) {
				task.put("title", result.getString("title"));
			}

			if (result.has("customerCode")) {
				task.put("ref_customer_code", result.getString("customerCode"));
			}

			if (result.has("customerName")) {
				task.put("ref_customer_name", result.getString("customerName"));
			}

			if (result.has("planTime")) {
				// Read with get().toString() so a numeric value is stored as its text; createon
				// below is handled the same way.
				task.put("plan_time", result.get("planTime").toString());
			}

			if (result.has("taskDescribe")) {
				task.put("task_describe", result.getString("taskDescribe"));
			}

			if (result.has("operationStatus")) {
				task.put("operation_status", result.getString("operationStatus"));
			}

			if (result.has("flowStatus")) {
				task.put("flow_status", result.getString("flowStatus"));
			}

			if (result.has("taskBatchCode")) {
				task.put("task_batch_code", result.getString("taskBatchCode"));
			}

			if (result.has("createon")) {
				task.put("createon", result.get("createon").toString());
			}

			task.put("status", "0");
			
			//保存任务
			upsertTask(task);
			
			// The task row is already saved at this point, so a missing execArrData leaves the
			// task stored but no detail rows.
			JSONArray execArrData = result.getJSONArray("execArrData");
			for (int i = 0; i < execArrData.length(); i++)
			{
				JSONObject obj = execArrData.getJSONObject(i);
				ContentValues taskDetail = new ContentValues();
				taskDetail.put("task_code", taskCode);
				// Each optional field defaults to an empty string, except empStatus, which
				// defaults to "0".
				taskDetail.put("reportEmpArr", obj.has("reportEmpArr") ? obj.getString("reportEmpArr") : "");
				taskDetail.put("updateon", obj.has("updateon") ?obj.getString("updateon") : "");
				taskDetail.put("taskContent", obj.has("taskContent") ?obj.getString("taskContent") : "");
				taskDetail.put("photo", obj.has("photo") ?obj.getString("photo") : "");
				taskDetail.put("empName", obj.has("empName") ?obj.getString("empName") : "");
				// An entry without empCode gets an empty code, so all such entries for this task
				// map to one detail row, and each overwrites the last.
				String execCode = "";
				if (obj.has("empCode")) {
					execCode = obj.getString("empCode");
				}
				taskDetail.put("empCode", execCode);
				taskDetail.put("empStatus", obj.has("empStatus") ?obj.getString("empStatus") : "0");
				taskDetail.put("poiName", obj.has("poiName") ?obj.getString("poiName") : "");
				taskDetail.put("locDesc", obj.has("locDesc") ?obj.getString("locDesc") : "");
				taskDetail.put("locationPhoto", obj.has("locationPhoto") ?obj.getString("locationPhoto") : "");
				taskDetail.put("locationRemark", obj.has("locationRemark") ?obj.getString("locationRemark") : "");
				
				upsertEmployee(execCode, taskDetail);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the row whose code equals taskCode if a query finds one, otherwise inserts. The
	 * cursor is used only for its count and is closed afterwards.
	 */
	private void upsertTask(ContentValues task)
	{
		Cursor cursor = manager.mDbOperator.query("v43_task_manager_tb", null, "code = ?", new String[]{taskCode}, null, null, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			manager.mDbOperator.update("v43_task_manager_tb", task, "code = ?", new String[]{taskCode});
		}
		else
		{
			manager.mDbOperator.insert("v43_task_manager_tb", null, task);
		}
		if (cursor != null)
			cursor.close();
	}
	
	/**
	 * Same upsert for detail rows, keyed on executor code plus taskCode. On insert both keys are
	 * put again, with the same values the caller already set.
	 */
	private void upsertEmployee(String employeeCode, ContentValues workTaskDL)
	{
		Cursor cursor = manager.mDbOperator.query("v43_task_manager_dl_tb", null, "empCode = ? and task_code = ?", new String[]{employeeCode,taskCode}, null, null, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			manager.mDbOperator.update("v43_task_manager_dl_tb", workTaskDL, "empCode = ? and task_code = ?", new String[]{employeeCode,taskCode});
		}
		else
		{
			workTaskDL.put("empCode", employeeCode);
			workTaskDL.put("task_code", taskCode);
			manager.mDbOperator.insert("v43_task_manager_dl_tb", null, workTaskDL);
		}
		if (cursor != null)
			cursor.close();
	}
}
