/*
 * Handles results of loading work histories. Codes 1048592 and 1048596 replace the activity's list
 * from msg.obj and refresh the adapter. Codes 1048593 to 1048595 show a prompt dialog with a
 * timeout, network-error or network-unavailable message.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

import java.util.List;

class VisitHandler extends Handler {
    final VisitAndCommunicationActivity activity;

    VisitHandler(VisitAndCommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1048592:
                // Only the two success codes touch workHistories, so after an error the rows on
                // screen stay as they were.
                activity.workHistories = (List) msg.obj;
                activity.adapter.notifyDataSetChanged();
                break;
            case 1048593:
                activity.showDialog(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.net_timeout_tips), "确定",
                        null);
                break;
            case 1048594:
                activity.showDialog(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.net_error_tips), "确定", null);
                break;
            case 1048595:
                activity.showDialog(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.network_unavailable),
                        "确定", null);
                break;
            case 1048596:
                activity.workHistories = (List) msg.obj;
                activity.adapter.notifyDataSetChanged();
                break;

        }

        // Runs after every code, including unknown ones, so the progress dialog is dismissed and
        // the refresh layout is told refreshing is complete.
        activity.dissmissProgress();
        activity.refreshLayout.refreshComplete();
    }
}
