/*
 * Base activity that reports every resume and pause to PageTracker and gives subclasses the shared
 * ImageLoader instance.
 */
package com.talnodex.convertible;

import android.app.Activity;

import com.talnodex.application.PageTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PagerBizActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}
}
