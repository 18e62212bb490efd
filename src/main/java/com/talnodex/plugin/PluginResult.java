/*
 * Result of a plugin request, holding an error code, a message, an action name such as install,
 * uninstall or list, and the affected PluginApp entries.
 */
package com.talnodex.plugin;

import com.talnodex.util.NoProguard;

@NoProguard
public final class PluginResult {

    public final static String ACTON_INSTALL = "install";//安装
    public final static String ACTION_UNINSTALL = "uninstall";//卸载
    public final static String ACTION_LIST = "list";//列表
    /**
     * Defaults to 0, so isSuccess returns true unless a nonzero code has been set.
     */
    private int errcode = 0;
    private String errmsg = "success";
    private String action;
    private PluginApp[] appinfo;

    public boolean isSuccess(){
        return errcode == 0;
    }

    public String getAction() {
        return action;
    }

    public PluginApp[] getAppinfo() {
        return appinfo;
    }
}
