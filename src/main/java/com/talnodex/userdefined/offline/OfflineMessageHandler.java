/*
 * Runs on the activity's thread and applies OfflineDataThread results: 4097 carries the row list,
 * which becomes dataList and goes into the adapter, created and attached to the list on the first
 * result and given new data and a redraw afterwards; 4098 only shows the empty tip.
 */
package com.talnodex.userdefined.offline;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class OfflineMessageHandler extends Handler {
    final OfflineListActivity activity;
    OfflineMessageHandler(OfflineListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                activity.dataList = (ArrayList<ArrayList<String>>) msg.obj;
                activity.showResult(true);
                if (activity.adapter != null) {
                    activity.adapter.setData(activity.dataList);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.adapter = new OfflineListAdapter(activity.context, activity.dataList);
                    activity.listView.setAdapter(activity.adapter);
                }
                break;
            case 4098:
                // The adapter keeps its earlier rows here, but the list view stays hidden.
                activity.showResult(false);
                break;
            default:
                break;
        }
    }
}
