/*
 * Watches the chat input box. While the box holds text, the send button replaces the more button.
 * afterTextChanged enforces the length limit using the position and size of the latest change.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

class IMCustomerConversationInputWatcher implements TextWatcher {
    private int start;
    private int count;

	final IMCustomerConversationActivity activity;

	IMCustomerConversationInputWatcher(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores where the latest change began and how many characters it inserted, which
        // afterTextChanged needs in order to remove exactly that insertion.
        this.start = start;
        this.count = count;

		if (!TextUtils.isEmpty(s)) {
			activity.moreButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			activity.moreButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
	}

	@Override
	public void afterTextChanged(Editable s) {
        // drop the last inserted text when the input grows past the limit
        if (s.length() > 1000) {
            int selectionStart = start;
            Toast.makeText(activity, "字数超出限制", Toast.LENGTH_SHORT).show();
            // For example, pasting 20 characters at offset 990 into 990 existing characters gives
            // 1010; deleting offsets 990 to 1010 restores the 990.
            s.delete(start, start + count);
            activity.inputEditText.setText(s);
            // The cursor goes back to where the rejected insertion began.
            activity.inputEditText.setSelection(selectionStart);
        }
	}
}
