/*
 * Pairs a plugin with a path relative to its urlpre, as produced by findPluginForUrl.
 */
package com.talnodex.plugin;

class PluginResource{
	private final PluginApp plugin;
	final String relativePath;
	public PluginResource(PluginApp plugin, String relativePath) {
		super();
		this.plugin = plugin;
		this.relativePath = relativePath;
	}
	
	public PluginApp getPlugin(){
		return this.plugin;
	}
}
