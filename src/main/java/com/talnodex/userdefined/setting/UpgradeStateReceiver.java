/*
 * Updates the upgrade dot in MoreFragment from broadcasts. It handles only intents whose action is
 * UpgradeService.ACTION_UPGRADE and whose state extra is non-empty. The dot is shown when the
 * state equals ACTION_TO_INSTALL_UPDATE and hidden for any other state.
 */
package com.talnodex.userdefined.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.userdefined.upgrade.UpgradeService;

/**
 * 功能描述：广播接收器，升级用.
 */
class UpgradeStateReceiver extends BroadcastReceiver {
    final MoreFragment fragment;

    UpgradeStateReceiver(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null)) {
            String action = intent.getAction();
            // The extra is read as a CharSequence and cast to String, so the sender must put a
            // String value there.
            String stateString = (String) intent.getCharSequenceExtra(UpgradeService.ACTION_UPGRADE_STATE_KEY);
            if (!action.equals(UpgradeService.ACTION_UPGRADE))
            return;
            // A missing or empty state returns early and leaves the dot as it was.
            if (TextUtils.isEmpty(stateString))
            return;
            if (stateString.equals(UpgradeService.ACTION_TO_INSTALL_UPDATE))
                fragment.updateDot.setVisibility(View.VISIBLE);
            else
                fragment.updateDot.setVisibility(View.GONE);
        }
    }
}
