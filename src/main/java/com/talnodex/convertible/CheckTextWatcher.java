/*
 * Watches an input field and opens the clear-data dialog when the whole text equals the activity's
 * secretCode.
 */
package com.talnodex.convertible;

import android.text.Editable;
import android.text.TextWatcher;

class CheckTextWatcher implements TextWatcher {

    final CheckActivity activity;

    CheckTextWatcher(CheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String tempCommand = s.toString();
        // The text is compared exactly after every change, so the dialog opens each time an edit
        // leaves the text equal to the code. secretCode must not be null.
        if (activity.secretCode.equals(tempCommand)) {
            activity.showClearDataDialog();
        }
    }
}
