/*
 * Custom-label button on the label picker: logs the click and opens the activity's input dialog,
 * where the user types a new label.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 添加标签事件
 */
class ContactLabelAddListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactLabelActivity activity;

    /**
     * 构造
     */
    ContactLabelAddListener(ContactLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("zdy");
        activity.showInputDialog();
    }

}
