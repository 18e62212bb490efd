/*
 * Re-filters the contact fragment whenever the search text changes; the before and after callbacks
 * do nothing.
 */
package com.talnodex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final ContactFragment fragment;

    SearchTextWatcher(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on each edit with the full current text, so filter also receives intermediate strings
     * and an empty one once the box is cleared.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // filter
        fragment.filter(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
