/*
 * Watches connectivity broadcasts while it is registered. When the network is available again, it
 * sends message 109 to the activity's handler, unregisters itself and updates the status text.
 */
package com.talnodex.customer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.common.net.NetUtility;
import com.talnodex.log.Logger;

class NetworkChangeReceiver extends BroadcastReceiver {

    final CustomerActivity activity;

    NetworkChangeReceiver(CustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. A broadcast without an available network does nothing, so the
        // receiver stays registered until a connection returns.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.debug("CustomerActivity", "\u7f51\u7edc\u72b6\u6001\u5df2\u7ecf\u6539\u53d8");
            boolean connect = NetUtility.isNetworkAvailable(activity);
            if (connect) {
                Logger.debug("CustomerActivity", "\u7f51\u7edc\u53ef\u7528\uff0c\u53d1\u9001MAPVIEW_CHANGE\u6d88\u606f");
                activity.zoomHandler.sendEmptyMessage(109);
                activity.unregisterNetworkReceiver();
                activity.requestingText.setText("\u7f51\u7edc\u6062\u590d");
            }
        }
    }
}
