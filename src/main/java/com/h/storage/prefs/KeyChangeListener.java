package com.h.storage.prefs;

/**
 * Told once for each key a commit changed.
 */
public interface KeyChangeListener {
    void onKeyChanged(PrefsStore store, String key);
}
