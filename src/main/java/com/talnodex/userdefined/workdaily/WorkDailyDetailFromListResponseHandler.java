/*
 * Parses the JSON reply to a daily-list request with Gson and passes the outcome to the list
 * detail activity on its UI thread. On a successful reply with records, those records are appended
 * to the activity's dailies and then a next-page runnable is posted. An empty page posts a refresh
 * runnable, and a non-zero result posts an error runnable carrying the parsed response. A
 * transport failure posts a runnable that carries the status code.
 */
package com.talnodex.userdefined.workdaily;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.entity.DynamicListResponse;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.http.JsonResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 日报列表请求的回调
 */
class WorkDailyDetailFromListResponseHandler extends JsonResponseHandler
{
	final WorkDailyDetailFromListActivity activity;
	
	private boolean refresh;
	
	public WorkDailyDetailFromListResponseHandler(
		WorkDailyDetailFromListActivity activity,
		boolean refresh,
		boolean loading,
		boolean done)
	{
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
		String responseString, Throwable throwable)
	{
		activity.runOnUiThread(new ModeRefreshRunnable(this, statusCode));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
	{
		// An empty body on success is dropped silently, and no runnable is posted for it.
		if (!TextUtils.isEmpty(responseString))
		{
			Gson gson = new Gson();
			DynamicListResponse responseObject = gson.fromJson(
				responseString, DynamicListResponse.class);
			if ("0".equals(responseObject.getResult()))
			{
				// 请求成功
				List<DynamicRecord> data = responseObject.getData();
				if (data != null && data.size() > 0)
				{
					activity.dailies.addAll(data);
					activity.runOnUiThread(new NextPageRunnable(this));
				}
				else
				{
					activity.runOnUiThread(new RefreshRunnable(this));
				}
			}
			else
			{
				activity.runOnUiThread(new ResponseErrorRunnable(
					this, responseObject));
			}
		}
	}
}
