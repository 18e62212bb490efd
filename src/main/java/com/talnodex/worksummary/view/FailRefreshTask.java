/*
 * Reloads the first seven failed records, gives the list a fresh adapter over them, then resets
 * the refresh and load-more indicators.
 */
package com.talnodex.worksummary.view;

class FailRefreshTask implements Runnable{
	
	final WorkFailSummaryActivity activity;
	
	FailRefreshTask(WorkFailSummaryActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.loadRecords(7);
		activity.adapter=new FailSummaryAdapter(activity);
		activity.listView.setAdapter(activity.adapter);
		activity.onLoadFinished();
	}

}
