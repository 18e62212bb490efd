package com.talnodex.userdefined.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.log.Logger;

/**
 * Home-key and recent-apps presses defer the prompt five minutes, only while the stored state is
 * 1.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    String reasonExtraKey = "reason";
    String homeKeyValue = "homekey";
    /**
     * Reason values must match the extra exactly. Other reasons are ignored.
     */
    String recentAppsValue = "recentap";
    final UpgradeHandler handler;

    public HomeKeyReceiver(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonExtraKey);
            // TextUtils.equals treats a missing reason as no match, without throwing.
            if (TextUtils.equals(reason, homeKeyValue)) {
                // The state is rechecked so that presses outside state 1 leave pending messages
                // alone.
                int state = UpgradeService.getUpgradeState(handler.context);
                if (state == 1) {
                    Logger.info(handler.logTag, "FloatView short Home Key");
                    handler.scheduleTipsDelayed(5 * 60 * 1000);
                }
            } else if (TextUtils.equals(reason, recentAppsValue)) {
                int state = UpgradeService.getUpgradeState(handler.context);
                if (state == 1) {
                    Logger.info(handler.logTag, "FloatView long Home Key");
                    handler.scheduleTipsDelayed(5 * 60 * 1000);
                }
            }
        }
    }
}
