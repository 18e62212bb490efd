/*
 * Handles taps on a visit row's button by passing the position fixed at bind time and the
 * adapter's mode at tap time to the status listener.
 */
package com.talnodex.adapter;

import android.view.View;

class VisitPlanClickListener2 implements View.OnClickListener{
	final VisitPlanAdapter3 adapter;
	final int position;
	VisitPlanClickListener2(VisitPlanAdapter3 adapter,int position ){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		// The listener is read at tap time, so one registered after binding still gets the tap.
		if(adapter.statusListener!=null){
			adapter.statusListener.onPlanStatusClick(position, adapter.mode);
		}
	}
	
}
