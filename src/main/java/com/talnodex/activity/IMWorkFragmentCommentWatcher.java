/*
 * Enables the fragment's send button only while the comment text has a non-whitespace character,
 * turning it gray when disabled and applying a text style when enabled.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnodex.management.R;

class IMWorkFragmentCommentWatcher implements TextWatcher {

	final IMWorkFragment fragment;
	
	IMWorkFragmentCommentWatcher(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = s.toString();
		// Trimming makes input of only spaces or line breaks count as empty, so "   " leaves
		// sending disabled.
		if(input.trim().length() == 0) {
			fragment.sendButton.setClickable(false);
			fragment.sendButton.setTextColor(fragment.getResources().getColor(R.color.work_send_gray));
		} else {
			fragment.sendButton.setClickable(true);
			// The enabled state is set through a style applied with the activity context, unlike
			// the disabled state, which sets a single color.
			fragment.sendButton.setTextAppearance(fragment.activity, R.style.im_work_send_comment);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
