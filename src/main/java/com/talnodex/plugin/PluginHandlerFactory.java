/*
 * Builds the JavaScript resolver for a plugin page; every id gets a new SelectImageHandler, which
 * is also kept as the activity's pendingCallback.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class PluginHandlerFactory implements JsResolverFactory {

	final PluginActivity activity;
	
	
	PluginHandlerFactory(PluginActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@SuppressWarnings("rawtypes")
	@Override
	public JsResolver create(int id) {
		JsResolver jsr = null;
		// The id argument is not consulted; each call replaces the activity's previous
		// pendingCallback.
		activity.pendingCallback = new SelectImageHandler(this,false);
		jsr = activity.pendingCallback;
		
		return jsr;
				
	}

}
