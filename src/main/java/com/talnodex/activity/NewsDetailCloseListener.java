/*
 * Closes NewsDetailActivity with finish when the attached view is clicked, returning to whatever
 * activity lies beneath it.
 */
package com.talnodex.activity;

import android.view.View;

class NewsDetailCloseListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	NewsDetailCloseListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
