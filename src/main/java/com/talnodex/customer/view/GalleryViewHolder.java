/*
 * Caches the three text views of a gallery card, so that getView can skip findViewById for
 * recycled views.
 */
package com.talnodex.customer.view;

import android.widget.TextView;

/** ViewHolder */
class GalleryViewHolder {

	final CustomerGalleryAdapter adapter;

	GalleryViewHolder(CustomerGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;
	TextView subtitleView;
	TextView visitView;
}
