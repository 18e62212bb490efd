/*
 * Caches the photo view of one row, with the adapter given at construction.
 */
package com.talnodex.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
	final PhotoAdapter adapter;
	PhotoViewHolder(PhotoAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView photoView; 
}
