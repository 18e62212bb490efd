package com.talnodex.userdefined.setting;

/**
 * 手动同步任务的状态
 */
public enum SyncTaskState {
	SYNCING, SYNC_SUCCESS, SYNC_FAIL, SYNC_NEED_LOGOUT, SYNC_CANCELED
}
