/*
 * Reports the stored row position to the adapter's ItemClickCallback, read at click time, and
 * ignores the click while no callback is set.
 */
package com.talnodex.adapter;

import android.view.View;

class VisitSummaryClickListener implements View.OnClickListener{
    final int position;
    final VisitSummaryAdapter adapter;

    VisitSummaryClickListener(VisitSummaryAdapter adapter, int position) {
        this.adapter = adapter; this.position = position;
    }
    
    @Override
    public void onClick(View v) {
    	if (adapter.callback != null)
    		adapter.callback.onItemClick(position);
    }

}
