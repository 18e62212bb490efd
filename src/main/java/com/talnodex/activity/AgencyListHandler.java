/*
 * Turns result messages for AgencyListActivity into UI updates on the thread whose Looper this
 * handler uses. Every message first closes the progress indicator and ends the pull-to-refresh
 * state. Then msg.what picks the action: two codes install the List carried in msg.obj as the
 * activity's agencies, and three codes show a prompt dialog with timeout, network-error or
 * no-network text.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

import java.util.List;

class AgencyListHandler extends Handler {

    final AgencyListActivity activity;

    AgencyListHandler(final AgencyListActivity a) {

        activity = a;
    }

    public void handleMessage(Message msg) {
        // Runs before the switch, so the spinner and refresh header are cleared even when the what
        // code matches no case.
        activity.dissmissProgress();
        activity.refreshLayout.onRefreshComplete();
        switch (msg.what) {
            case 1048592:
                // The unchecked cast expects the sender to put a List in obj; the field is set
                // before setAgencies, so the activity keeps the list it displays.
                activity.agencies = (List) msg.obj;
                activity.setAgencies(activity.agencies);
                break;
            case 1048593:
                activity.agencies = (List) msg.obj;
                activity.setAgencies(activity.agencies);
                break;
            case 1048594:
                activity.showReport(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.net_timeout_tips),
                        "确定", null);
                break;
            case 1048595:
                activity.showReport(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.net_error_tips),
                        "确定", null);
                break;
            case 1048596:
                activity.showReport(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.network_unavailable),
                        "确定", null);
                break;
        }
    }
}
