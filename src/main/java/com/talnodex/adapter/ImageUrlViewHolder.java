package com.talnodex.adapter;

import android.widget.ImageView;

/**
 * Caches the picture view of one grid cell, with the adapter given at construction.
 */
public class ImageUrlViewHolder {
	final ImageUrlAdapter adapter;
	public ImageUrlViewHolder(ImageUrlAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;
}
