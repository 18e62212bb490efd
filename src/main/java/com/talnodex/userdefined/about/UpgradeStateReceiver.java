/*
 * Broadcast receiver for the upgrade service's state broadcasts. It accepts only the upgrade
 * action with a non-empty state extra and logs that state. It calls onDownloadingUpdate when the
 * state is the downloading one, then refreshes the activity's upgrade state for every accepted
 * broadcast.
 */
package com.talnodex.userdefined.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.upgrade.UpgradeService;

class UpgradeStateReceiver extends BroadcastReceiver {
    final AboutActivity activity;

    UpgradeStateReceiver(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // The extra is read as a CharSequence and cast to String.
            String state = (String)intent.getCharSequenceExtra(UpgradeService.ACTION_UPGRADE_STATE_KEY);
            // A null intent, another action or an empty state is ignored without any activity
            // call.
            if (action.equals(UpgradeService.ACTION_UPGRADE) && !TextUtils.isEmpty(state)) {
                Logger.info("AboutActivity", (new StringBuilder("UBroadcastReceiver state=")).append(state).toString());
                if (state.equals(UpgradeService.ACTION_DOWNLOADING_UPDATE)) {
                    activity.onDownloadingUpdate();
                }
                // This runs for every accepted state, including downloading, where it follows
                // onDownloadingUpdate.
                activity.refreshUpgradeState();
            }
        }
    }
}
