/*
 * Switches the search bar's buttons as input focus changes. On focus the cancel button shows and
 * reads search when text is present, or cancel when empty. On losing focus the delete button is
 * hidden and the cancel button removed from layout.
 */
package com.talnodex.activity;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final IMSearchActivity activity;

    SearchFocusChangeListener(IMSearchActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            boolean isContentChange;
            if (this.activity.keywordInput.getText().toString().length() > 0) {
                isContentChange = true;
            } else {
                isContentChange = false;
            }
            if (isContentChange) {
                this.activity.cancelButton.setText("搜索");
                this.activity.deleteButton.setVisibility(View.VISIBLE);
            } else {
                // With empty text the delete button is left as it was, so focus only reveals it
                // when text is already present.
                this.activity.cancelButton.setText("取消");
            }
            this.activity.cancelButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.deleteButton.setVisibility(View.INVISIBLE);
        this.activity.cancelButton.setVisibility(View.GONE);
    }
}
