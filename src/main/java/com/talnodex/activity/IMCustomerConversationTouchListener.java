/*
 * Touching the conversation area hides the keyboard and the extra-options panel. It returns false,
 * so the touch is not consumed and the view still receives the event.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class IMCustomerConversationTouchListener implements View.OnTouchListener {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationTouchListener(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.hideKeyboard();
		activity.moreView.setVisibility(View.GONE);
		activity.moreContainer.setVisibility(View.GONE);
		return false;
	}
}
