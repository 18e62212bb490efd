/*
 * Broadcast receiver woken by the alarm that PushService.startAlarmPull sets. Each wake posts a
 * JSON request to baseUrl plus downlinkPath with the device ID, type "usyncPush" and an empty
 * lastUpdateTime, and PollingCallback turns the reply into broadcasts.
 */
package com.ixnofen.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnofen.push.cache.StorageUtils;
import com.ixnofen.push.config.PushConfig;
import com.ixnofen.push.http.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingReceiver extends BroadcastReceiver {
	Context context = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field so PollingCallback, which runs after the request returns, can reach the
		// context.
		this.context = context;
		System.out.println("---------公告同步----------");

		requestNotices();
	}

	/**
	 * 请求公告
	 */
	private void requestNotices() {
		JSONObject res = new JSONObject();
		try {
			res.put("deviceId", StorageUtils.getDeviceId3(context));
			res.put("type", "usyncPush");
			// lastUpdateTime is empty on every poll.
			res.put("lastUpdateTime", "");
			String url = PushConfig.baseUrl + PushConfig.downlinkPath;
			HttpTask task = new HttpTask(url, 0);
			task.setBody(res.toString().getBytes());
			task.setListener(new PollingCallback(this));
			task.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
