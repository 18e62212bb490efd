/*
 * Builds a syncDaily downlink request from the filter values and sends it through the app's HTTP
 * client, with the given callback receiving the reply. The new request handle is stored in the
 * activity's loadTask, which is where the next run looks for a request to cancel. The JSON request
 * string also sets the activity's pageKey through FileCache.cacheKey.
 */
package com.talnodex.userdefined.workdaily;

import android.os.Process;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.FileCache;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行同步
 */
class WorkDailyDetailSyncTask implements Runnable
{
	final WorkDailyDetailFromListActivity activity;
	final String selfDaily;
	final String deptCodes;
	final String deptEmployeeCodes;
	final long beginTime;
	final long endTime;
	final JsonResponseHandler callback;
	
	WorkDailyDetailSyncTask(
		WorkDailyDetailFromListActivity workDailyResultActivity,
		String selfDaily,
		String deptCodes,
		String deptEmployeeCodes,
		long beginTime,
		long endTime,
		JsonResponseHandler callback)
	{
		this.activity = workDailyResultActivity;
		this.selfDaily = selfDaily;
		this.deptCodes = deptCodes;
		this.deptEmployeeCodes = deptEmployeeCodes;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		// Lowers the priority of whichever thread runs this task.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		if (activity.loadTask != null)
		{
			// 取消上一次的请求，再发送新的请求
			activity.loadTask.cancel(true);
			activity.loadTask = null;
		}
		
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("type", "syncDaily");
			obj.put("deviceId", PreferenceHelper.getCurrentAccount());
			obj.put("selfDaily", selfDaily);
			// Empty department filters and non-positive begin or end times are left out of the
			// JSON, so the request carries no key for them at all.
			if (!TextUtils.isEmpty(deptCodes))
			{
				obj.put("deptCodes", deptCodes);
			}
			if (!TextUtils.isEmpty(deptEmployeeCodes))
			{
				obj.put("deptEmployeeCodes", deptEmployeeCodes);
			}
			if (beginTime > 0)
			{
				obj.put("beginTime", beginTime);
			}
			if (endTime > 0)
			{
				obj.put("endTime", endTime);
			}
			// Each request asks for a fixed page of 10 records.
			obj.put("pageSize", 10);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		String jsonStr = obj.toString();
		// pageKey is derived from the whole request string, so any change in filters or times
		// gives a different key.
		activity.pageKey = FileCache.cacheKey(jsonStr);
		if (0 != 0)
		{
			callback.onSuccess(-1, (Header[]) null, (String) null);
		}
		else
		{
			String downlinkStrUrl = ApiUrls.getDownlinkUrl();
			HttpClient client = SOSApplication.getAppManager();
			RequestParams requestParams = new RequestParams();
			requestParams.put("downlinkReqStr", jsonStr);
			activity.loadTask = client.sendRequest(activity, downlinkStrUrl,
					requestParams, callback);
		}
	}
}
