/*
 * Caches the views of one trajectory card so a recycled card is rebound without repeated
 * findViewById lookups; stored as the card's view tag.
 */
package com.talnodex.exreport.view.workexecute;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.widget.TagFlowLayout;

class TrajectoryViewHolder {

	TrajectoryViewHolder(TrajectoryPagerAdapter pageradapter) {
		adapter = pageradapter;
	}

	final TrajectoryPagerAdapter adapter;
	ImageView imageView;
	LinearLayout layout;
	TextView titleView;
	TextView rightTextView;
	TagFlowLayout tagLayout;
}
