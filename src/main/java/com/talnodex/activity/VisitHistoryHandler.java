/*
 * Applies the results of a visit history load on the main thread. Every message first dismisses
 * the progress indicator and marks the refresh layout complete, and then the what code picks the
 * action. Two codes install a new record list into both the activity and its adapter. Three others
 * show a prompt dialog with a timeout, network-error or unavailable-network message, and any other
 * code gets only the common cleanup.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

import java.util.List;

class VisitHistoryHandler extends Handler {
    final VisitHistoryActivity activity;

    VisitHistoryHandler(VisitHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Cleanup runs before the switch, so even unknown codes end the progress and refresh
        // state.
        activity.dissmissProgress();
        activity.refreshLayout.refreshComplete();
        switch (message.what) {
            case 1048592:
                activity.historyRecords = (List) message.obj;
                activity.historyAdapter.setItems(activity.historyRecords);
                activity.historyAdapter.notifyDataSetChanged();
                return;

            case 1048593:
                activity.showDialog(activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.net_timeout_tips), "\u786E\u5B9A", null);
                return;

            case 1048594:
                activity.showDialog(activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.net_error_tips), "\u786E\u5B9A", null);
                return;

            case 1048595:
                activity.showDialog(activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.network_unavailable), "\u786E\u5B9A", null);
                return;

            case 1048596:
                activity.historyRecords = (List) message.obj;
                activity.historyAdapter.setItems(activity.historyRecords);
                activity.historyAdapter.notifyDataSetChanged();
                return;

            default:
                return;
        }
    }
}
