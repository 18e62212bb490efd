/*
 * Records an "sx" click event, the same tag the order manager refresh uses, then asks the
 * SalesExecutiveActivity in the current tab to sync from the server.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.promotion.execute.SalesExecutiveActivity;

class SalesExecutiveClickListener implements View.OnClickListener {

    final TsTabActivity activity;

    SalesExecutiveClickListener(TsTabActivity tsTabActivity) {
        this.activity = tsTabActivity;
    }

    @Override
    public void onClick(View v) {

        UserTrackLogger.logButtonClick("sx");

        View currentView = activity.tabHost.getCurrentView();

        // The cast requires the current tab's context to be a SalesExecutiveActivity, or it throws
        // ClassCastException.
        SalesExecutiveActivity o = (SalesExecutiveActivity) currentView.getContext();
        o.syncFromServer();
    }
}
