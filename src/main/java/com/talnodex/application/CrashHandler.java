/*
 * Default uncaught-exception handler: it tags the crash report with an id built from the current
 * account and its user-type flags, posts the throwable to the crash reporter, then runs the
 * application's crash exit.
 */
package com.talnodex.application;

import com.talnodex.config.ApiUrls;
import com.talnodex.util.PreferenceHelper;
import com.tencent.bugly.crashreport.CrashReport;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	final SOSApplication app;

	CrashHandler(SOSApplication application) {
		this.app = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	    String userName = "uid" + PreferenceHelper.getCurrentAccount() + "_isDemo_" + ApiUrls.isUserTypeOneFourFive()
	            + "_isV30Normal_" + ApiUrls.isUserTypeThree() + "_officialaccount_" + PreferenceHelper.getOfficialAccount();
	    CrashReport.setUserId(userName);
	    CrashReport.postCatchedException(ex);
		app.exitOnCrash();
	}
}
