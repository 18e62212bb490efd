/*
 * Hides the tab bar on message 0 and shows it on message 1. Each time it saves the choice as the
 * "key_tab_enable" preference, so the stored flag always matches the last handled message.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.util.PreferenceHelper;

class TabVisibilityHandler extends Handler {

    final TsTabActivity activity;

    TabVisibilityHandler(TsTabActivity tsTabActivity) {
        this.activity = tsTabActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Any other what code changes neither the view nor the preference.
        if (msg.what == 0) {
            activity.tabWidget.setVisibility(View.GONE);
            PreferenceHelper.from(activity).putBoolean("key_tab_enable", false);
        } else if (msg.what == 1) {
            activity.tabWidget.setVisibility(View.VISIBLE);
            PreferenceHelper.from(activity).putBoolean("key_tab_enable", true);
        }
    }

}
