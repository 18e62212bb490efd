/*
 * Sync callback for the issue table: on success it stores a preference flag, loads the issues from
 * the database and sends them to the manager's handler with code 1048592; on failure it sends
 * 1048594 with no data.
 */
package com.talnodex.userdefined.warings;

import android.os.Message;

import com.talnodex.sync.SyncCallback;
import com.talnodex.util.PreferenceHelper;

class WaringSyncCallback implements SyncCallback {
    final WaringDataManager manager;

    WaringSyncCallback(WaringDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        Message message = manager.handler.obtainMessage();
        PreferenceHelper.getInstance(manager.context).putBoolean("FIRST_WARING_ISSUE_LIST",
                true);
        message.what = 1048592;
        // loadIssueWarings runs on whichever thread calls onSuccess, before the message is sent.
        message.obj = manager.loadIssueWarings();
        manager.handler.sendMessage(message);
    }

    @Override
    public void onFailure() {
        Message message = manager.handler.obtainMessage();
        message.what = 1048594;
        manager.handler.sendMessage(message);
    }
}
