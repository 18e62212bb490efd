/*
 * Groups a RelativeLayout with an enabled flag taken from the caller and a mode set to 2 at
 * construction.
 */
package com.talnodex.activity;

import android.widget.RelativeLayout;

class TodayTaskRewardHolder {

	final TodayTaskRewardActivity activity;
	
	boolean enabled;
	RelativeLayout layout;
	int mode = 2;
	public TodayTaskRewardHolder(TodayTaskRewardActivity activity, boolean enabled, RelativeLayout layout) {
		this.activity = activity;
		this.enabled = false;
		mode = 2;
		this.enabled = enabled;
		this.layout = layout;
	}
}
