/*
 * Handles search messages on the handler's thread. Code 2176 installs a result list in the adapter
 * and redraws it, code 2177 starts an async customer search with the current search box text, and
 * other codes are ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class WorkSearchHandler extends Handler {
    final WorkSearchActivity activity;

    WorkSearchHandler(WorkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 2176:
                activity.resultAdapter.setModels((List) message.obj);
                activity.resultAdapter.notifyDataSetChanged();
                return;

            case 2177:
                activity.searchManager.searchCustomersAsync(activity.searchEdit.getText().toString());
                return;
        }
    }
}
