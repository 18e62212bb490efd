/*
 * Mirrors WebView load progress into NewsDetailActivity. Each update shows the progress bar, sets
 * its value out of 100 and prints debug lines. Once the bar is full, it hides the bar and shows
 * bottomLine.
 */
package com.talnodex.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsDetailChromeClient extends WebChromeClient {
	final NewsDetailActivity activity;

	NewsDetailChromeClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setProgress(progress);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(progress);
		activity.progressBar.setMax(100);
		System.out.println("--------------------progress:" + progress);
		System.out.println("mProgressBar.getProgress()======="
				+ activity.progressBar.getProgress());
		// WebView reports 0 to 100, so only a value of 100 matches the max: 60 keeps the bar
		// visible, while 100 hides it.
		if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
			activity.progressBar.setVisibility(View.GONE);
			activity.bottomLine.setVisibility(View.VISIBLE);
		}
	}
}
