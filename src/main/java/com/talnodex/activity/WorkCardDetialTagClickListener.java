/*
 * Reads the clicked view's tag as a comment position and passes it to replyToComment.
 */
package com.talnodex.activity;

import android.view.View;

class WorkCardDetialTagClickListener implements View.OnClickListener {

	final IMWorkCardDetialActivity activity;
	
	WorkCardDetialTagClickListener(IMWorkCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be an Integer: a missing tag fails unboxing, and another type fails the
		// cast.
		int pos = (Integer) v.getTag();
		activity.replyToComment(pos);
	}

}
