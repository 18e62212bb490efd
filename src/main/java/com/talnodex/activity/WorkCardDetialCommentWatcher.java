/*
 * Enables the activity's send button only while the comment has non-whitespace text, with gray
 * text when disabled and light black when enabled.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnodex.management.R;

class WorkCardDetialCommentWatcher implements TextWatcher {

	final IMWorkCardDetialActivity activity;
	
	WorkCardDetialCommentWatcher(IMWorkCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = s.toString();
		// Trimming makes a comment of only whitespace count as empty, keeping the button
		// unclickable.
		if(input.trim().length() == 0) {
			activity.sendButton.setClickable(false);
			activity.sendButton.setTextColor(activity.getResources().getColor(R.color.work_send_gray));
		} else {
			activity.sendButton.setClickable(true);
			activity.sendButton.setTextColor(activity.getResources().getColor(R.color.light_black));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
