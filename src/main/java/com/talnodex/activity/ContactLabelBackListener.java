/*
 * Back button on the label picker: logs the click and finishes the activity without calling
 * returnResult.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ContactLabelBackListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactLabelActivity activity;

    /**
     * 构造
     */
    ContactLabelBackListener(ContactLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();
    }

}
