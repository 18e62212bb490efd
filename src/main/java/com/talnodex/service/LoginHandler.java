/*
 * Handles LoginService messages on the handler's thread, chosen by msg.what. Sync success (0)
 * stops the timed service, marks data as synced and clears isDoing. Sync failure (2) only clears
 * isDoing. Both then start a customer sync. Code 417793 carries response text to a ResponseThread.
 * Codes 417795 and 417796 mark network failures that clear isDoing. Any other code is ignored.
 */
package com.talnodex.service;

import android.os.Handler;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logger;
import com.talnodex.sync.CustomerSyncManager;

class LoginHandler extends Handler {
	final LoginService service;

	LoginHandler(LoginService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Logger.info("LoginService", "sync success, to stop service");
			service.stopTimedService();
			service.hasSyncData = true;
			service.isDoing = false;
			CustomerSyncManager.getInstance(SOSApplication.getAppContext()).startSync();
			break;
		case 1:
			// For what == 1, msg.obj must be a Float, or this cast throws ClassCastException.
			Float progress = (Float) msg.obj;
			Logger.info("LoginService", "sync progress: " + progress.floatValue());
			break;
		case 2:
			Logger.info("LoginService", "sync fail, to retry service");
			service.isDoing = false;
			CustomerSyncManager.getInstance(SOSApplication.getAppContext()).startSync();
			break;
		case 417793:
			// 在子线程中处理返回内容
			String content = (String) msg.obj;
			// A new thread is started for each response message, so several responses can be
			// processed at the same time.
			Thread thread = new ResponseThread(this, content);
			thread.start();
			break;
		case 417795:
		case 417796:
			Logger.info("LoginService", "login fail for network");
			service.isDoing = false;
			break;
		}
	}
}
