/*
 * Keeps one row position and, on click, reports it to the adapter's plan click listener, which is
 * read only when the click happens.
 */
package com.talnodex.adapter;

import android.view.View;

class VisitPlanClickListener implements View.OnClickListener{
	final VisitPlanAdapter2 adapter;
	
	final int position;

	VisitPlanClickListener(VisitPlanAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.planClickListener.onClick(position);
	}

}
