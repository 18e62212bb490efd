/*
 * Supplies the banner slides for GetVerifyCodeActivity, filling a viewflow_image_item view with
 * one banner drawable on its paired background colour. Every position is taken modulo the array
 * length, so any position maps to one of the slides.
 */
package com.talnodex.user.register;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodex.management.R;

class GetVerifyCodeBannerAdapter extends BaseAdapter {
	public GetVerifyCodeBannerAdapter(final GetVerifyCodeActivity activity, final Context context) {
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return bannerImages.length;
	}

	public Object getItem(final int position) {
		// Returns the slide index rather than a resource; for example, position 5 gives 5 % 3 = 2,
		// the third banner.
		return position % bannerImages.length;
	}

	public long getItemId(final int position) {
		return position % bannerImages.length;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View result = convertView;
		if (null == result) {
			// A recycled view skips inflation but still has both its background and its image
			// reset below, so it never shows a stale slide.
			result = inflater.inflate(R.layout.viewflow_image_item, null);
		}
		final LinearLayout rootLayout = (LinearLayout) result.findViewById(R.id.rootLayout);
		rootLayout.setBackgroundColor(bannerBackgroundColors[position % bannerBackgroundColors.length]);
		final ImageView imageView = (ImageView) result.findViewById(R.id.imgView);
		imageView.setImageResource(bannerImages[position % bannerImages.length]);
		return result;
	}

	private final int[] bannerImages = { R.drawable.experience_banner_1, R.drawable.experience_banner_2, R.drawable.experience_banner_3 };

	/**
	 * Colour i belongs to banner i. If the two arrays ever differ in length, the separate modulo
	 * operations would pair images with the wrong colours.
	 */
	private final int[] bannerBackgroundColors = { Color.parseColor("#50a2ff"), Color.parseColor("#66d0f0"), Color.parseColor("#8055ff") };

	private LayoutInflater inflater;

	final GetVerifyCodeActivity activity;
}
