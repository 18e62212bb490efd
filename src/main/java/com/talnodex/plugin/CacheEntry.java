package com.talnodex.plugin;

/**
 * 全局缓存的一项: a plugin file's bytes under its url.
 */
class CacheEntry {
    final int pluginId;
    final String key;
    final byte[] bytes;

    CacheEntry(int pluginId, String key, byte[] bytes) {
        this.pluginId = pluginId;
        this.key = key;
        this.bytes = bytes;
    }
}
