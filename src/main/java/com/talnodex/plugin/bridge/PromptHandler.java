/*
 * Factory for the prompt bridge call, making one PromptTask per call around this handler's plugin.
 */
package com.talnodex.plugin.bridge;

class PromptHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    PromptHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new PromptTask(this, false);
    }


}
