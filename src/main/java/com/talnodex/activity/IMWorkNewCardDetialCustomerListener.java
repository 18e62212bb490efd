/*
 * Opens the customer detail screen for the customer code held in pendingText when the view is
 * clicked.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class IMWorkNewCardDetialCustomerListener implements View.OnClickListener {

	final IMWorkNewCardDetialActivity activity;
	
	IMWorkNewCardDetialCustomerListener(IMWorkNewCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// pendingText is filled from customer_code by the detail response handler. While it is
		// null or empty, the click does nothing.
		if (!TextUtils.isEmpty(activity.pendingText)) {
            Intent intent = new Intent(activity, CustomerDetailActivity.class);
            intent.putExtra("code", activity.pendingText);
            activity.startActivity(intent);
        }
	}

}
