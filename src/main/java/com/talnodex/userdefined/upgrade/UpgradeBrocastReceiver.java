package com.talnodex.userdefined.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.log.Logger;

/**
 * Shows the update prompt only for the upgrade action carrying the to-install state. Every other
 * action or state is ignored.
 */
public class UpgradeBrocastReceiver extends BroadcastReceiver {
	private String logTag = "UpgradeBrocastReceiver";
	private UpgradeHandler handler = null;

	public UpgradeBrocastReceiver(UpgradeHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			String state  = (String) intent.getCharSequenceExtra(UpgradeService.ACTION_UPGRADE_STATE_KEY);
			// An empty or missing state skips all handling.
			if(action.equals(UpgradeService.ACTION_UPGRADE) && !TextUtils.isEmpty(state)) {
				if(state.equals(UpgradeService.ACTION_TO_INSTALL_UPDATE)) {
					Logger.info(logTag, "UpgradeBrocastReceiver action=ACTION_TO_INSTALL_UPDATE");
					// With no handler the prompt cannot be shown, so the broadcast is only logged.
					if(handler != null) {
						handler.showUpdateTips();
					} else {
						Logger.info(logTag, "mHandler is null");
					}
				}
			}
		}
	}
}
