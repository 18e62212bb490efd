/*
 * Writes send progress into the row's percent text; for example, 70 shows "70%". When
 * ApiUrls.isUserTypeOneFourFive() is true, the text is hidden instead.
 */
package com.talnodex.adapter;

import android.view.View;

import com.talnodex.config.ApiUrls;

class ImageSendProgressRunnable implements Runnable {
    final ImageSendCallback parent;
    final int progress;
    
    ImageSendProgressRunnable(ImageSendCallback parent, int progress) {
    	this.parent = parent;
    	this.progress = progress;
    }
    
	@Override
	public void run() {
		if (ApiUrls.isUserTypeOneFourFive()) {
			parent.holder.progressText.setVisibility(View.GONE);
		} else {
			parent.holder.progressText.setText(progress + "%");
		}
	}
}
