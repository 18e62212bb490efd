/*
 * Download callback for a message attachment. Completion, and progress for image messages only,
 * are handed to runnables posted on the activity's UI thread, where the row's views are touched.
 * Errors are ignored.
 */
package com.talnodex.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;

class ImageDownloadCallback implements EMCallBack {
	final ChatMessageAdapter host;
	final EMMessage message;
	final ChatMessageViewHolder holder;

	ImageDownloadCallback(ChatMessageAdapter host, EMMessage msg, ChatMessageViewHolder holder) {
		this.host = host;
		this. message = msg;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		host.activity.runOnUiThread(new ImageDownloadDoneRunnable(this));
	}

	@Override
	public void onProgress(final int progress, String status) {
		// Non-image messages get no progress updates on their row.
		if (message.getType() == Type.IMAGE) {
			host.activity.runOnUiThread(new ImageDownloadProgressRunnable(this, progress));
		}
	}

	@Override
	public void onError(int code, String message) {
	}
}
