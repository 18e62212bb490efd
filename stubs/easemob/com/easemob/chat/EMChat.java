// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();
    Context appContext;
    boolean appInited;
    boolean autoLogin = true;
    boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Marks that the app's listeners are in place. */
    public void setAppInited() {
        appInited = true;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
