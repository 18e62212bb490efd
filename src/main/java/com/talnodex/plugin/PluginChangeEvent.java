/*
 * Carries an install or uninstall action with a snapshot of the plugin, copied so later changes to
 * the live plugin don't alter the event.
 */
package com.talnodex.plugin;

public class PluginChangeEvent {
	private final String action;
	private final PluginApp plugin;

	public PluginChangeEvent(String action, PluginApp plugin) {
		// copy plugin
		this.action = action;
		this.plugin = plugin.copy();
	}

	public String getAction() {
		return action;
	}

	public PluginApp getPlugin() {
		return plugin;
	}
}
