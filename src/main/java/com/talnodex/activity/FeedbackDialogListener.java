/*
 * Dialog-button callback for the feedback screen; its bottom-button handler has an empty body, so
 * a press changes nothing.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FeedbackDialogListener implements DialogButtonListener {
    final UserFeedbackActivity activity;

    FeedbackDialogListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
