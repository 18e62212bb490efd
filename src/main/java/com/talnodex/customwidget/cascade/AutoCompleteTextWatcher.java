/*
 * Sends every text change in the auto-complete field back to its control.
 */
package com.talnodex.customwidget.cascade;

import android.text.Editable;
import android.text.TextWatcher;

class AutoCompleteTextWatcher implements TextWatcher {
    final AutoCompleteTextControl widget;
    AutoCompleteTextWatcher(AutoCompleteTextControl widget) {
        this.widget = widget;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text placed by choosing a dropdown row only refreshes the cascade; any other edit
        // reloads suggestions for the new text, and empty text clears the selection.
        if (widget.editText.isPerformingCompletion()) {
            widget.refreshCascade();
        } else {
            widget.loadCompletions(s.toString());
        }
    }
}
