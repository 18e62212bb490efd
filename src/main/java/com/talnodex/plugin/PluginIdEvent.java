/*
 * Event carrying a plugin id, posted when that plugin's unread count changes.
 */
package com.talnodex.plugin;

public class PluginIdEvent {
	private final int pluginId;

	public PluginIdEvent(int pluginId) {
		this.pluginId = pluginId;
	}
}
