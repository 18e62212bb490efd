/*
 * Handles taps on a work task row's button by passing the position and task captured when the row
 * was bound, plus the tapped view, to the adapter's work task listener.
 */
package com.talnodex.adapter;

import android.view.View;

import com.talnodex.dao.WorkTaskModle;

class WorkTaskClickListener implements View.OnClickListener{
	final int position;
	final WorkTaskModle WorkTaskModle;
	final VisitPlanAdapter3 adapter;
	WorkTaskClickListener(VisitPlanAdapter3 adapter,int position,WorkTaskModle WorkTaskModle){
		this.adapter=adapter;
		this.position=position;
		this.WorkTaskModle=WorkTaskModle;
	}
	@Override
	public void onClick(View v) {
		// The listener is looked up at tap time; if none is set, the tap does nothing.
		if(adapter.workTaskListener!=null){
			adapter.workTaskListener.onWorkTaskClick(position, WorkTaskModle, v);
		}
	}
	
}
