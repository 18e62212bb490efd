/*
 * Jumps the customer list to the section of a touched index letter; the up-arrow entry scrolls to
 * the top.
 */
package com.talnodex.activity;

import android.util.Log;

import com.talnodex.widget.LetterChangeListener;

class TempCustomerLetterListener implements LetterChangeListener{


    final TempCustomerActivity activity;
    
    TempCustomerLetterListener(TempCustomerActivity activity){
        this.activity = activity;
    }
	@Override
	public void onTouchingLetterChanged(String letter) {
		if (letter.equals("↑")) {
			Log.i("IM", "scroll to top");
			activity.listView.setSelection(0);
		} else {
			// Only the letter's first char is used, and -1 (no customer in that section) leaves
			// the list where it is.
			int position = activity.customerAdapter.getPositionForSection(letter.charAt(0));
			if (position != -1) {
			    activity.listView.setSelection(position);
			}
		}
	}

}
