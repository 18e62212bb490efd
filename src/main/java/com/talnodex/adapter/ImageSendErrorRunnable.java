/*
 * After a failed image send, hides the row's progress bar and percent text. When
 * ApiUrls.isUserTypeOneFourFive() is true, the fail icon stays hidden and nothing else shows.
 * Otherwise the fail icon appears and a short toast reports the error code.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;

class ImageSendErrorRunnable implements Runnable {
    final ImageSendCallback parent;
    final int errorCode;
    
    ImageSendErrorRunnable(ImageSendCallback parent, int errorCode) {
    	this.parent = parent;
    	this.errorCode = errorCode;
    }
    
	@Override
	public void run() {
		parent.holder.progressBar.setVisibility(View.GONE);
		parent.holder.progressText.setVisibility(View.GONE);
		if (ApiUrls.isUserTypeOneFourFive()) {
			parent.holder.failIcon.setVisibility(View.GONE);
		} else {
			parent.holder.failIcon.setVisibility(View.VISIBLE);
			Toast.makeText(parent.host.activity, "发送消息失败：" + errorCode, Toast.LENGTH_SHORT).show();
		}
	}
}
