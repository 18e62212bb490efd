package com.talnodex.userdefined.upgrade;

import android.os.Binder;

/**
 * 绑定 UpgradeService 时返回的 Binder
 */
public class UpgradeBinder extends Binder {
	final UpgradeService service;

	UpgradeBinder(UpgradeService service) {
		this.service = service;
	}

	public UpgradeService getService() {
		return service;
	}
}
