package com.h.storage.prefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Key-value store kept in one file as JSON; each value is saved with its type ("s", "i", "l",
 * "f", "b") so it reads back as the same type.
 */
public class PrefsStore {
    final File file;
    final Map<String, Object> values = new HashMap<String, Object>();
    final Map<KeyChangeListener, Object> listeners = new WeakHashMap<KeyChangeListener, Object>();
    private boolean changed;

    PrefsStore(File file) {
        this.file = file;
        load();
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            byte[] data;
            try {
                data = new byte[(int) file.length()];
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            } finally {
                in.close();
            }
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = json.getJSONObject(key);
                String type = item.getString("t");
                if ("s".equals(type)) {
                    values.put(key, item.getString("v"));
                } else if ("i".equals(type)) {
                    values.put(key, item.getInt("v"));
                } else if ("l".equals(type)) {
                    values.put(key, item.getLong("v"));
                } else if ("f".equals(type)) {
                    values.put(key, (float) item.getDouble("v"));
                } else if ("b".equals(type)) {
                    values.put(key, item.getBoolean("v"));
                }
            }
        } catch (IOException e) {
            values.clear();
        } catch (JSONException e) {
            values.clear();
        }
    }

    /**
     * Writes all values to the file; false when it could not be written.
     */
    boolean save() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = e.getValue();
                String type = v instanceof Integer ? "i" : v instanceof Long ? "l" : v instanceof Float ? "f"
                        : v instanceof Boolean ? "b" : "s";
                JSONObject item = new JSONObject();
                item.put("t", type);
                item.put("v", "s".equals(type) ? String.valueOf(v) : v);
                json.put(e.getKey(), item);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            changed = false;
            return true;
        } catch (IOException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Records that the values were changed by a commit that has saved them.
     */
    void notifyChanged(boolean saved) {
        changed = !saved;
    }

    public PrefsEditor edit() {
        return new MapEditor(this);
    }

    /**
     * Saves the values again if a change is still unsaved.
     */
    public boolean commit() {
        synchronized (FileStorage.lock) {
            return changed ? save() : true;
        }
    }

    public Map<String, ?> getAll() {
        synchronized (FileStorage.lock) {
            return new HashMap<String, Object>(values);
        }
    }

    public String getString(String key, String defValue) {
        synchronized (FileStorage.lock) {
            Object v = values.get(key);
            return v instanceof String ? (String) v : defValue;
        }
    }

    public long getLong(String key, long defValue) {
        synchronized (FileStorage.lock) {
            Object v = values.get(key);
            return v instanceof Long ? (Long) v : v instanceof Integer ? (Integer) v : defValue;
        }
    }
}
