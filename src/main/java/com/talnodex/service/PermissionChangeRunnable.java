/*
 * Shows a confirm dialog, with the LoginService as its context, telling the user their account
 * permissions changed and the data must be reloaded. Pressing the button runs
 * ReloadDialogClickListener.
 */
package com.talnodex.service;

import com.talnodex.exreport.widget.DialogHelper;

class PermissionChangeRunnable implements Runnable {
	final LoginService service;

	PermissionChangeRunnable(LoginService service) {
		this.service = service;
	}

	@Override
	public void run() {
		DialogHelper.getInstance(service).showConfirmDialog("温馨提示", "您的账号权限发生变更，请重新加载数据", "确定", new ReloadDialogClickListener(this));

	}
}
