/*
 * Load-more callback that asks customerService for the next search page; refresh and load-finish
 * events do nothing.
 */
package com.talnodex.activity;

import com.talnodex.widget.ptrListview.LoadMoreListener;

class TempCustomerListListener implements LoadMoreListener {

    final TempCustomerActivity activity;
    
    TempCustomerListListener(TempCustomerActivity activity){
        this.activity = activity;
    }
	@Override
	public void onLoadMore() {
	    activity.customerService.loadMoreSearch();
	}
	@Override
	public void onRefresh() {
		
	}
	public void onLoadFinish() {
	}

}
