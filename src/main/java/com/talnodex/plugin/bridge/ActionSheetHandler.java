/*
 * Factory for the action sheet bridge call, giving each call a fresh ActionSheetTask that holds
 * this handler and its plugin.
 */
package com.talnodex.plugin.bridge;

class ActionSheetHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    ActionSheetHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public JsResolver create(int jsCallBackId) {
        return new ActionSheetTask(this, false);
    }


}
