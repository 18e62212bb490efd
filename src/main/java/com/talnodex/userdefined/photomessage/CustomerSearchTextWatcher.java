/*
 * Rebuilds the customer suggestion list on each edit. It queries the local store for customers
 * matching the current text, keeps the raw rows in autoCompleteResults for the item-click
 * listener, and installs a fresh adapter built from their names. Of the three callbacks, only
 * onTextChanged does any work.
 */
package com.talnodex.userdefined.photomessage;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnodex.customwidget.widget.AutoCompleteAdapter;
import com.talnodex.management.R;

class CustomerSearchTextWatcher implements TextWatcher {
    final PhotoMessageActivity activity;

    CustomerSearchTextWatcher(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Text set by picking a suggestion also fires this callback. Returning here keeps the list
        // that the clicked position refers to.
        if (activity.customerInput.isPerformingCompletion()) {
            return;
        }
        PhotoMessageStore dao = new PhotoMessageStore(activity.context);
        activity.autoCompleteResults = dao.queryCustomerSuggestions(s.toString());
        String[] userNameSuggestions = new String[activity.autoCompleteResults.size()];
        for (int i = 0; i < activity.autoCompleteResults.size(); i++) {
            // Suggestion i shows row i's name, so dropdown positions line up with the indexes of
            // autoCompleteResults.
            userNameSuggestions[i] = activity.autoCompleteResults.get(i).get("name").toString();
        }
        if (userNameSuggestions != null&&userNameSuggestions.length>=0) {
            AutoCompleteAdapter<String> adapter = new AutoCompleteAdapter<String>(
                    activity, R.layout.autoedittext_item_layout,
                    userNameSuggestions);
            activity.customerInput.setAdapter(adapter);
        }
    }
}
