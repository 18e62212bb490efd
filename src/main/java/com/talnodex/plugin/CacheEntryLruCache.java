/*
 * Bounds the shared plugin file cache by bytes rather than entry count: each entry weighs its byte
 * array length, so the maxSize passed in is a byte total.
 */
package com.talnodex.plugin;

import android.support.v4.util.LruCache;

class CacheEntryLruCache extends LruCache<String, CacheEntry>{

	final PluginManager manager; 
	
	CacheEntryLruCache(PluginManager pluginmanger,int maxSize) {
		super(maxSize);
		this.manager = pluginmanger;
	}
	
	@Override
	protected int sizeOf(String key, CacheEntry value) {
		return entrySize(key,value);
	}
	
	protected int entrySize(String key, CacheEntry entry){
		return entry.bytes.length;
	}

}
