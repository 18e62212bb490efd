/*
 * Opens the send dialog only when the tapped cell is the last one and holds the add-icon resource
 * id as text; taps on photo cells do nothing.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class UserFeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final UserFeedbackActivity activity;

    UserFeedbackItemClickListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.imagePaths.size() - 1 && String.valueOf(activity.addIconRes).equals(activity.imagePaths.get(position))) {
            activity.showSendDialog();
        }
    }
}
