/*
 * Opens ImageActivity from the adapter's context for one photo. It passes the raw URL entry at the
 * captured position under img_url, not the one built by ImageUrlHelper.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ImageActivity;

class PhotoClickListener implements View.OnClickListener{
	final PhotoAdapter2 adapter;
	final int position;

	PhotoClickListener(PhotoAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageActivity.class);
		intent.putExtra("img_url", adapter.photoUrls.get(position));
		adapter.context.startActivity(intent);
	}
}
