/*
 * JavaScript resolver that records TAKE_PHOTO on cp's activity, then opens the camera, returning
 * null.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;

import org.json.JSONObject;

class TakePhotoHandler extends JsResolver<Void>{

	final CameraProvider cp;
	
	TakePhotoHandler(CameraProvider cp,boolean sure) {
		super(sure);
		this.cp = cp;
	}

	@Override
	protected JSONObject handle(Void params) {
		cp.activity.adConfig = PluginAction.TAKE_PHOTO;
		cp.activity.openCamera();		
		return null;
	}

		
}
