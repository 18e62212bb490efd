/*
 * After an image send succeeds, hides the row's progress bar and percent text; the fail icon is
 * left as it was.
 */
package com.talnodex.adapter;

import android.view.View;

class ImageSendSuccessRunnable implements Runnable {
    final ImageSendCallback parent;
    
    ImageSendSuccessRunnable(ImageSendCallback parent) {
    	this.parent = parent;
    }
    
	@Override
	public void run() {
		parent.holder.progressBar.setVisibility(View.GONE);
		parent.holder.progressText.setVisibility(View.GONE);
	}
}
