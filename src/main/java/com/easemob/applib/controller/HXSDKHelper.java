package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;

/**
 * 环信SDK的帮助类: starts the IM once per process and keeps its settings (model) and its
 * notification helper (notifier). The one instance is the one made last.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper me = null;

    protected Context appContext = null;
    protected HXSDKModel hxModel = null;
    protected HXNotifier notifier = null;
    private boolean sdkInited = false;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 初始化环信SDK; false when it was done before.
     */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return false;
        }
        appContext = context;
        hxModel = createModel();
        EMChat.getInstance().init(context);
        EMChat.getInstance().setAutoLogin(hxModel.isAutoLogin());
        hxModel.applyOptions();
        notifier = createNotifier();
        initListener();
        sdkInited = true;
        return true;
    }

    protected abstract HXSDKModel createModel();

    protected HXNotifier createNotifier() {
        return new HXNotifier(appContext);
    }

    /**
     * 设置SDK的监听
     */
    protected void initListener() {
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public Context getAppContext() {
        return appContext;
    }
}
