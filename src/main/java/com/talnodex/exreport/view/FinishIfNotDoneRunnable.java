/*
 * Closes LocationActivityEx when run, unless the activity's done flag is already set.
 */
package com.talnodex.exreport.view;

class FinishIfNotDoneRunnable implements Runnable {

	final LocationActivityEx activity;

	FinishIfNotDoneRunnable(LocationActivityEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(!activity.done) activity.finish();
	}
}
