/*
 * Holds two per-activity values: ready starts as true and index starts at 0.
 */
package com.talnodex.activity;

class TodayTaskRewardFlags {

	final TodayTaskRewardActivity activity;
	
	private boolean ready;
	private int index;
	
	TodayTaskRewardFlags(TodayTaskRewardActivity activity) {
		this.activity = activity;
		ready = true;
		index = 0;
	}
}
