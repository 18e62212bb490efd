package com.talnodex.user;

import android.content.Context;

import com.talnodex.log.Logger;

/**
 * Runs a full logout (keepSession false) off the caller's thread.
 */
final class LogoutThread extends Thread {
    final Context appContext;

    LogoutThread(Context context) {
        appContext = context;
    }

    @Override
    public void run() {
        Logger.info("Test", "to logout");
        // logout receives the application context, not the Activity that was passed in.
        LogoutUtil.logout(appContext.getApplicationContext(), false);
        Logger.info("Test", "logout success");
    }
}
