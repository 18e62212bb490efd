/*
 * Feeds the outcome of a validation request into MoreFragment's sync flow. Success sets
 * userLoadState to SYNC_SUCCESS, while a validation failure or request failure sets SYNC_FAIL.
 * Each path then calls checkSyncResult. The messages and error number passed in are not used.
 */
package com.talnodex.userdefined.setting;

import com.talnodex.userdefined.validity.ValidityCallback;

class SyncCallback implements ValidityCallback {
    final MoreFragment fragment;

    SyncCallback(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onValidateSuccess(String successMsg) {
        fragment.userLoadState = SyncTaskState.SYNC_SUCCESS;
        fragment.checkSyncResult();
    }

    @Override
    public void onValidateFailed(String errorMsg) {
        fragment.userLoadState = SyncTaskState.SYNC_FAIL;
        fragment.checkSyncResult();
    }

    @Override
    public void onRequestFailed(int errorNumber, String msg, Throwable throwable) {
        fragment.userLoadState = SyncTaskState.SYNC_FAIL;
        fragment.checkSyncResult();
    }
}
