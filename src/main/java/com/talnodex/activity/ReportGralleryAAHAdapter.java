/*
 * Supplies the AAH report gallery with three fixed drawable images, one ImageView per position,
 * each sized 250 by 182 dp.
 */
package com.talnodex.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

class ReportGralleryAAHAdapter extends BaseAdapter {
	private Context context;
	final ReportGralleryAAHActivity activity;
	/**
	 * The order of this array is the gallery's position order, and its length sets both getCount
	 * and getImageCount.
	 */
	public Integer[] images = {R.drawable.report_location_new, R.drawable.report_customer,R.drawable.report_visit_new};

	public ReportGralleryAAHAdapter(ReportGralleryAAHActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}

	public int getImageCount() {
		return images.length;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	/**
	 * There is no data object per item, so callers must work from the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a fresh ImageView on every call and ignores convertView. The dp sizes are converted
	 * to pixels for the current screen density.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(this.context);
		iv.setImageResource(this.images[position]);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new Gallery.LayoutParams(TimeUtils.dpToPx(context, 250.0F), TimeUtils.dpToPx(context, 182.0F)));
		return iv;
	}
}
