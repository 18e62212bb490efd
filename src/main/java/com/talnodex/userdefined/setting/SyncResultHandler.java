/*
 * Applies the result of the user-data request to MoreFragment unless the sync or the user load was
 * cancelled. Code 417793 parses the body into a new state through parseSyncResult, and any other
 * code counts as SYNC_FAIL. checkSyncResult then runs.
 */
package com.talnodex.userdefined.setting;

import android.os.Handler;
import android.os.Message;

class SyncResultHandler extends Handler {
    final MoreFragment fragment;

    SyncResultHandler(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // SyncMessageHandler's 4641 case sets these flags, so a response that arrives late leaves
        // the cancelled state untouched.
        if (fragment.userLoadState != SyncTaskState.SYNC_CANCELED && fragment.syncState != SyncTaskState.SYNC_CANCELED) {
            switch (msg.what) {
                case 417793:
                    String resultMessage = (String) msg.obj;
                    fragment.userLoadState = fragment.parseSyncResult(resultMessage);
                    break;
                default:
                    fragment.userLoadState = SyncTaskState.SYNC_FAIL;
                    break;
            }
            fragment.checkSyncResult();
        }
    }
}
