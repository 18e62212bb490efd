/*
 * Buffers typed writes for a PrefsStore and applies them in one commit. Each put records the value
 * in a pending map under the editor's own lock. commit takes the global FileStorage.lock, then the
 * editor lock, applies a requested clear before the pending entries to store.values, saves, and
 * notifies the store on success. Listeners registered on the store are snapshotted under the lock
 * and called afterwards, once per changed key.
 */
package com.h.storage.prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MapEditor implements PrefsEditor {
    final PrefsStore store;
    /**
     * Staged key/value pairs; a later put on the same key replaces the earlier one.
     */
    private final Map<String, Object> pending;
    /**
     * Set by clear(); applied and reset at the next commit.
     */
    private boolean clearRequested;

    public MapEditor(PrefsStore store) {
        this.store = store;
        this.pending = new HashMap<String, Object>();
        this.clearRequested = false;
    }

    @Override
    public PrefsEditor putString(String key, String value) {
        synchronized (this) {
            pending.put(key, value);
            return this;
        }
    }

    @Override
    public PrefsEditor putInt(String key, int value) {
        synchronized (this) {
            pending.put(key, value);
            return this;
        }
    }

    @Override
    public PrefsEditor putLong(String key, long value) {
        synchronized (this) {
            pending.put(key, value);
            return this;
        }
    }

    @Override
    public PrefsEditor putFloat(String key, float value) {
        synchronized (this) {
            pending.put(key, value);
            return this;
        }
    }

    @Override
    public PrefsEditor putBoolean(String key, boolean value) {
        synchronized (this) {
            pending.put(key, value);
            return this;
        }
    }

    @Override
    public PrefsEditor clear() {
        synchronized (this) {
            clearRequested = true;
            return this;
        }
    }

    @Override
    public boolean commit() {
        boolean okay;
        List<String> keysModified = null;
        Set<KeyChangeListener> listeners = null;

        // Lock order is FileStorage.lock, then this editor; the put methods take only the editor
        // lock.
        synchronized (FileStorage.lock) {
            boolean hasListeners = store.listeners.size() > 0;
            if (hasListeners) {
                keysModified = new ArrayList<String>();
                listeners = new HashSet<KeyChangeListener>(store.listeners.keySet());
            }
            synchronized (this) {
                // Clearing first means entries put in the same edit survive: clear followed by
                // putString("a","1") leaves only a=1.
                if (clearRequested) {
                    store.values.clear();
                    clearRequested = false;
                }
                for (Map.Entry<String, Object> entry : pending.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    // the editor itself stands for a removed key
                    if (v == this) {
                        store.values.remove(k);
                    } else {
                        store.values.put(k, v);
                    }
                    if (hasListeners) {
                        keysModified.add(k);
                    }
                }
                // Emptying the pending map lets the editor be reused for a new batch.
                pending.clear();
            }
            // store.values is already changed in memory before save runs.
            okay = store.save();
            if (okay) {
                store.notifyChanged(true);
            }
        }
        // Listeners run after both locks are released, last collected key first. The keys come
        // from a HashMap, so their order has no fixed meaning.
        if (keysModified != null) {
            for (int i = keysModified.size() - 1; i >= 0; i--) {
                final String key = keysModified.get(i);
                for (KeyChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onKeyChanged(store, key);
                    }
                }
            }
        }
        return okay;
    }
}
