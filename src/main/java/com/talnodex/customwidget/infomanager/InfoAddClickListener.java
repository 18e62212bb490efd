/*
 * Handles a tap on the add row: logs the click, then registers the owning info widget as the
 * submitter on its activity callback.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class InfoAddClickListener implements View.OnClickListener {
    final TsInfomanagerNew owner;

    InfoAddClickListener(TsInfomanagerNew tsinfomanagernew) {
        owner = tsinfomanagernew;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("jxtj");
        owner.callBack.setSubmitter(owner);
    }
}
