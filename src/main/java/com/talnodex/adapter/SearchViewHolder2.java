/*
 * Row views for search results: title for headers, and icon, name and desc for entries.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchViewHolder2 {
	TextView title;

	ImageView icon;
	TextView name;
	TextView desc;
}
