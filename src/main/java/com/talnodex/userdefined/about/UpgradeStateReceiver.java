package com.talnodex.userdefined.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.upgrade.UpgradeService;

class UpgradeStateReceiver extends BroadcastReceiver {
    final AboutActivity activity;

    UpgradeStateReceiver(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String s1 = intent.getAction();
            String s = (String)intent.getCharSequenceExtra(UpgradeService.ACTION_UPGRADE_STATE_KEY);
            if (s1.equals(UpgradeService.ACTION_UPGRADE) && !TextUtils.isEmpty(s)) {
                Logger.info("AboutActivity", (new StringBuilder("UBroadcastReceiver state=")).append(s).toString());
                if (s.equals(UpgradeService.ACTION_DOWNLOADING_UPDATE)) {
                    activity.onDownloadingUpdate();
                }
                activity.refreshUpgradeState();
            }
        }
    }
}
