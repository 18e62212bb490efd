/*
 * When the fragment's popup closes, clears the fragment's selected position by passing -1 to
 * selectPosition.
 */
package com.talnodex.activity;

import android.widget.PopupWindow;

class IMWorkFragmentDismissListener implements PopupWindow.OnDismissListener {

	final IMWorkFragment fragment;
	
	IMWorkFragmentDismissListener(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDismiss() {
		fragment.selectPosition(-1);
	}

}
