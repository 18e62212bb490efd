/*
 * Receives the plugin list response started by PluginManager.fetchPluginList and passes its UTF-8
 * text to handlePluginChange.
 */
package com.talnodex.plugin;

import android.util.Log;

import com.talnodex.http.ResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class PluginListHandler extends ResponseHandler{

	final PluginManager manager;
	
	PluginListHandler(PluginManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		Log.d(PluginManager.TAG, "已经获取插件列表");
		// A null or empty body is ignored, leaving the current plugin list unchanged.
		if (responseBody == null || responseBody.length <= 0) {
			return;
		}

		try {
			String json = new String(responseBody, "UTF-8");
			manager.handlePluginChange(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Failure is only logged; fetchPluginList has already stamped lastFetchTime, so no retry
		// happens until the interval passes or resetFetchTime is called.
		Log.w(PluginManager.TAG, "检查插件更新失败");
	}
}
