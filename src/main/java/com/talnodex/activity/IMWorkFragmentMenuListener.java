/*
 * Shows or hides the host activity's bottom bar when the menu selection changes: position 0 hides
 * it, and any other position shows it.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.widget.MenuSelectListener;

class IMWorkFragmentMenuListener implements MenuSelectListener {

	final IMWorkFragment fragment;
	
	IMWorkFragmentMenuListener(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSelect(int position) {
        // The cast requires the fragment to be hosted by MainFragmentActivity. Any other host
        // throws ClassCastException.
        MainFragmentActivity activity = (MainFragmentActivity) fragment.getActivity();
        if (position == 0) {
            activity.setBottomBarVisibility(View.GONE);
        } else {
            activity.setBottomBarVisibility(View.VISIBLE);
        }
	}

}
