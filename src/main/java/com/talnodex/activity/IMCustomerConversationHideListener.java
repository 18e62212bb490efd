package com.talnodex.activity;

import android.view.View;

class IMCustomerConversationHideListener implements View.OnClickListener {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationHideListener(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Hides the panel and its container together, as the touch listener does.
		activity.moreView.setVisibility(View.GONE);
		activity.moreContainer.setVisibility(View.GONE);
	}
}
