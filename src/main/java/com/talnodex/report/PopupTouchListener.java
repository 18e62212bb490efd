/*
 * Dismisses the popup when a touch is released above the top of its pop_layout area.
 */
package com.talnodex.report;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.management.R;

class PopupTouchListener implements View.OnTouchListener {

	final LocationPopupWindow popup ;

	PopupTouchListener(LocationPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y=(int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y<height) {
				popup.dismiss();
			}
		}
		// Every touch is consumed, including those that do not dismiss.
		return true;
	}
}
