/*
 * Receives friend-info sync results from any thread and posts each one to the UI thread as a
 * ContactInfoSyncRunnable, so the activity's views are updated safely.
 */
package com.talnodex.activity;

import com.talnodex.sync.SyncListener;

/**
 * 同步重新获取好友资料
 */
class ContactInfoSyncListener implements SyncListener {

    /**
     * 实例
     */
    final ContactInfoActivity activity;

    /**
     * 构造
     */
    ContactInfoSyncListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SyncResult(boolean SyncSucceed, String message) {
        activity.runOnUiThread(new ContactInfoSyncRunnable(this, SyncSucceed, message));
    }


}
