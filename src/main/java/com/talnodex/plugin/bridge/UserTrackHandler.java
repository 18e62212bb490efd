/*
 * Factory for the user-track bridge call, making one UserTrackTask per call around this handler's
 * plugin.
 */
package com.talnodex.plugin.bridge;

class UserTrackHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    UserTrackHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new UserTrackTask(this, true);
    }


}
