/*
 * Caches the title, address, selection image and distance views of one place row. The constructor
 * starts all four as null until getView fills them.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PoiViewHolder {
	final PoiAdapter adapter;
	
	PoiViewHolder(PoiAdapter adapter){
		this.adapter = adapter;
		titleView = null;
		addressView = null;
		selectImage = null;
		rangeView = null;
	}
	
	TextView titleView;
	TextView addressView;
	ImageView selectImage;
	TextView rangeView;
}
