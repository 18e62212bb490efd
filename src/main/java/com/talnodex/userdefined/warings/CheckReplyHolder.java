/*
 * Caches the views of one reply row so getView does not call findViewById each time;
 * CheckReplyAdapter fills the fields after it inflates the row.
 */
package com.talnodex.userdefined.warings;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CheckReplyHolder {

	TextView nameView;
	TextView dateView;
	TextView contentView;
	RelativeLayout checkLayout;
	LinearLayout container;

	final WaringCheckReplyActivity activity;

	CheckReplyHolder(WaringCheckReplyActivity activity) {
		this.activity = activity;
	}
}
