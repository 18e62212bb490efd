/*
 * Guide click listener that passes every click on the guide to the owning activity, which then
 * dismisses the guide.
 */
package com.talnodex.customer.view;

import android.view.View;

import com.talnodex.widget.OnGuideClickListener;

class ActivityClickListener implements OnGuideClickListener {
	final CustomerActivity activity;

	ActivityClickListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissGuide();
	}
}
