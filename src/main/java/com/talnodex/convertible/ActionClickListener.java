/*
 * Logs a button click under the key "wc", then asks the tab activity to show its submit dialog. It
 * keeps no state other than that activity.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

public class ActionClickListener implements View.OnClickListener {

    final TsTabActivity activity;

    public ActionClickListener(TsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("wc");
        activity.showSubmitDialog();
    }

}
