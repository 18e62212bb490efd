/*
 * Saves the block-messages setting whenever the switch changes: true when checked, false when not.
 * The toggle is logged under one tracking id whichever way it goes.
 */
package com.talnodex.activity;

import android.widget.CompoundButton;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.PreferenceHelper;

class MessageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final IMSecSetActivity activity;

    MessageSwitchListener(IMSecSetActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PreferenceHelper.setImSecBlockMsg(true);
        } else {
            PreferenceHelper.setImSecBlockMsg(false);
        }
        UserTrackLogger.logButtonClick("xxmdr");
    }
}
