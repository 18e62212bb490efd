/*
 * Caches the four TextViews of one WorkDailyMineAdapter row for reuse.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class WorkDailyMineViewHolder {
	TextView contentText;
	TextView timeText;
	TextView titleText;
	TextView draftText;
}
