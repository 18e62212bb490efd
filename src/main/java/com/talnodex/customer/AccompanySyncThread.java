/*
 * Runs on its own thread: when the network is up it requests a sync of the v40_accompany_org
 * table, passing itself to the callback. Offline, it reports message code 65539 to the manager's
 * listener instead.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncRequester;
import com.talnodex.util.TimeUtils;

class AccompanySyncThread extends Thread {
    final AccompanyOrgManager syncManager;

    AccompanySyncThread(AccompanyOrgManager syncmanager) {
        syncManager = syncmanager;
    }

    public void run() {
        if (TimeUtils.isNetworkAvailable(syncManager.mContext)) {
            (new SyncRequester(syncManager.mContext)).requestTableSync("v40_accompany_org", new AccompanySyncCallback(this));
        } else {
            android.os.Message message = new Message();
            message.what = 65539;
            // The listener is optional; with none set, the offline result is dropped.
            if (syncManager.mHandlerListener != null) {
                syncManager.mHandlerListener.onResult(message);
            }
        }
    }
}
