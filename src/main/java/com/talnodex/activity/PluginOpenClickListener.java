/*
 * Click listener bound to one plugin slot of the visit screen: it logs a click id built from the
 * index, then opens that plugin through the plugin manager.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginManager;

class PluginOpenClickListener implements View.OnClickListener {
    final CustomerVisitIngActivity activity;
    final int index;

    PluginOpenClickListener(CustomerVisitIngActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Example: index 3 logs the id "pi_3".
        UserTrackLogger.logButtonClick("pi_" + index);
        PluginManager.getInstance().openPluginQuick(activity, index);
    }
}
