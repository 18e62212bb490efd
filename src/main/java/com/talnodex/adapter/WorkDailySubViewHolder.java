/*
 * Caches one WorkDailySubAdapter row's avatar and three TextViews for reuse.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WorkDailySubViewHolder {
	ImageView avatarView;
	TextView titleText;
	TextView contentText;
	TextView timeText;
}
