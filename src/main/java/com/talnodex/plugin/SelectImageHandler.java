/*
 * JavaScript resolver that records SELECT_IMAGE as the activity's pending action and opens the
 * gallery.
 */
package com.talnodex.plugin;

import android.util.Log;

import com.talnodex.plugin.bridge.JsResolver;

import org.json.JSONObject;

class SelectImageHandler extends JsResolver<Void>{

	final PluginHandlerFactory factory;
	
	SelectImageHandler(PluginHandlerFactory factory,boolean sure) {
		super(sure);
		this.factory = factory;
	}

	@Override
	protected JSONObject handle(Void params) {
		Log.e(PluginActivity.TAG, "上传选 图片");
		// adConfig is set before the gallery opens, so the result handling sees which action
		// started it.
		factory.activity.adConfig = PluginAction.SELECT_IMAGE;
		factory.activity.openGallery();
		return null;
	}
	
	
}
