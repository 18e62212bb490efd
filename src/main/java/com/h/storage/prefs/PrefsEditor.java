package com.h.storage.prefs;

/**
 * Editor of a PrefsStore; changes are applied on commit.
 */
public interface PrefsEditor {
    PrefsEditor putString(String key, String value);

    PrefsEditor putInt(String key, int value);

    PrefsEditor putLong(String key, long value);

    PrefsEditor putFloat(String key, float value);

    PrefsEditor putBoolean(String key, boolean value);

    PrefsEditor clear();

    boolean commit();
}
