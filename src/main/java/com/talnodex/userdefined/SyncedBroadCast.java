package com.talnodex.userdefined;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 基础数据同步完成的广播（com.ixnofen.sync.basedata）：通知页面刷新数据
 */
class SyncedBroadCast extends BroadcastReceiver {
    final BaseActivity activity;

    SyncedBroadCast(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshData();
    }
}
