/*
 * Closes the fragment's popup on any touch of the watched view and returns false so the touch
 * still reaches the view's normal handling.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

class IMWorkFragmentTouchListener implements View.OnTouchListener {

	final IMWorkFragment fragment;
	
	IMWorkFragmentTouchListener(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.dismissPopup();
		return false;
	}

}
