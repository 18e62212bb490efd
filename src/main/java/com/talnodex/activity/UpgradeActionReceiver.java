package com.talnodex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.userdefined.upgrade.UpgradeService;

/**
 * Every upgrade broadcast may change the upgrade state, so the badge is brought up to date.
 */
class UpgradeActionReceiver extends BroadcastReceiver {
    final MainFragmentActivity activity;

    UpgradeActionReceiver(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && UpgradeService.ACTION_UPGRADE.equals(intent.getAction())) {
            activity.updateUpgradeVisibility();
        }
    }
}
