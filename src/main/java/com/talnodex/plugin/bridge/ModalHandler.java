/*
 * Factory for the modal bridge call, making one ModalTask per call around this handler's plugin.
 */
package com.talnodex.plugin.bridge;

class ModalHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    ModalHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new ModalTask(this, false);
    }


}
