/*
 * Applies the results of a history load on the handler's thread. Each message hides progress and
 * ends pull-to-refresh, then two codes replace the history list and refresh the adapter, while
 * three others show a prompt dialog with a timeout, network error or no-network message.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.WorkHistory;
import com.talnodex.management.R;

import java.util.List;

class HistoryListHandler extends Handler {
    final HistoryListActivity activity;

    HistoryListHandler(HistoryListActivity activity) { this.activity = activity; }


    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        activity.dissmissProgress();
        // 下拉刷新完成
        activity.refreshLayout.onRefreshComplete();
        switch (msg.what) {
            // The same list reference goes to both the activity field and the adapter.
            case 1048592:
                activity.histories = (List<WorkHistory>) msg.obj;
                activity.adapter.setHistories(activity.histories);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1048593:
                activity.showExportDialog(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.net_timeout_tips), "确定", null);
                break;
            case 1048594:
                activity.showExportDialog(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.net_error_tips), "确定", null);
                break;
            case 1048595:
                activity.showExportDialog(activity.getResources().getString(R.string.prompt),
                        activity.getResources().getString(R.string.network_unavailable), "确定", null);
                break;
            // Handled exactly like the first code.
            case 1048596:
                activity.histories = (List<WorkHistory>) msg.obj;
                activity.adapter.setHistories(activity.histories);
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }

}
