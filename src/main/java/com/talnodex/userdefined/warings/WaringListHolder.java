/*
 * Caches the five text views of one warning row; WaringListAdapter fills them when the row is
 * first inflated.
 */
package com.talnodex.userdefined.warings;

import android.widget.TextView;

class WaringListHolder {

	TextView typeView;
	TextView dateView;
	TextView showView;

	TextView unreadView;
	TextView replyCountView;

	final WaringListActivity activity;

	WaringListHolder(WaringListActivity activity) {
		this.activity = activity;
	}
}
