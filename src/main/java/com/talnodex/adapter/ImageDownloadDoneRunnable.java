/*
 * Runs on the UI thread after a download finishes. It hides an image row's progress bar and
 * percent text, then has the adapter redraw every row.
 */
package com.talnodex.adapter;

import android.view.View;

import com.easemob.chat.EMMessage.Type;

class ImageDownloadDoneRunnable implements Runnable {
	final ImageDownloadCallback parent;

	ImageDownloadDoneRunnable(ImageDownloadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.message.getType() == Type.IMAGE) {
			parent.holder.progressBar.setVisibility(View.GONE);
			parent.holder.progressText.setVisibility(View.GONE);
		}
		parent.host.notifyDataSetChanged();
	}
}
