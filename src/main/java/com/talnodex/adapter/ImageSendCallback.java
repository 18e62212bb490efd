/*
 * Send callback for an image message. Success, error code and progress each become a runnable
 * posted to the activity's UI thread, which updates the row held in holder. Success is also logged
 * at debug level.
 */
package com.talnodex.adapter;

import com.easemob.EMCallBack;
import com.talnodex.log.Logger;

class ImageSendCallback implements EMCallBack {
    final ChatMessageAdapter host;
    final ChatMessageViewHolder holder;
    
    ImageSendCallback(ChatMessageAdapter host, ChatMessageViewHolder holder) {
    	this.host = host;
    	this.holder = holder;
    }
    
	@Override
	public void onSuccess() {
		Logger.debug("msg", "send image message successfully");
		host.activity.runOnUiThread(new ImageSendSuccessRunnable(this));
	}

	@Override
	public void onError(int code, String message) {
		host.activity.runOnUiThread(new ImageSendErrorRunnable(this, code));
	}

	@Override
	public void onProgress(int progress, String status) {
		host.activity.runOnUiThread(new ImageSendProgressRunnable(this, progress));
	}

}
