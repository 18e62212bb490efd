/*
 * Keeps a one-file-per-key cache of Java-serialized objects under the app's cache directory and
 * decides when an entry is still usable. HttpHelper derives a key from a URL with cacheKey and
 * looks up an expiry for a request id with getExpiryMillis. It reads through readCacheIfValid and
 * stores results with writeToFileAsync. Freshness comes from each file's last-modified time, so
 * rewriting a key restarts its expiry. The directory path is computed once and shared by these
 * methods and by the background runnables.
 */
package com.talnodex.util.netcache;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FileCache {
    /**
     * Writes each value of the JSON object as a string into a file named by its key; a
     * JSONException aborts the loop, and entries already written stay in place.
     */
    public static void saveJsonEntries(JSONObject records) {
        try {

            Iterator iterator = records.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (records.has(key)) {
                    writeToFile(records.getString(key), key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Set once by getCacheDir. Later calls return it without checking again that the directory
     * exists.
     */
    private static String cacheDirPath;

    public static String getCacheDir() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = SOSApplication.getAppContext().getCacheDir().getPath() + "/talnodex";
            if (!new File(cacheDirPath).exists()) {
                new File(cacheDirPath).mkdirs();
            }
        }

        return cacheDirPath;
    }


    public static long getExpiryMillis(String requestId) {

        // Built on each call. "syncDaily" maps to 3,600,000 ms (one hour) and "report_visit" to -2
        // (the same-day rule); any other id, including null, falls through to -1, which
        // isCacheExpired treats as already expired.
        HashMap<String, Long> expiryDates = new HashMap<String, Long>();
        expiryDates.put("syncDaily", 60 * 60 * 1000L);
        expiryDates.put("report_visit", -2L);
        long expireTime = -1l;
        if (expiryDates.get(requestId) != null)
            expireTime = Long.valueOf(expiryDates.get(requestId));

        return expireTime;
    }

    public static boolean cacheExists(String key) {
        File file = new File(FileCache.getCacheDir(), key);
        boolean fileExists = file.exists();
        if (!fileExists)
            return false;

        return true;
    }

    public static Serializable readCacheIfValid(String key, long expiryMillis, String requestId) {
        Serializable detail = null;
        // Offline, any existing entry is returned however old it is; online, only an unexpired one
        // is. Otherwise the result is null, which callers take as a cache miss.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext()) && FileCache.cacheExists(key)) {
            detail = FileCache.readFromFile(key);
        } else if (FileCache.cacheExists(key) && !FileCache.isCacheExpired(key, expiryMillis, requestId)) {
            detail = FileCache.readFromFile(key);
        }

        return detail;
    }

    /**
     * @param key          key of file
     * @param expiryMillis expire time in millis; -2 keeps the cache valid for the day it was written,
     *                     any other value not above 0 counts as always expired
     */
    public static boolean isCacheExpired(String key, long expiryMillis, String requestId) {
        File file = new File(FileCache.getCacheDir(), key);

        if (!file.exists()) {
            return true;
        }

        if (-2l == expiryMillis) {
            if (DateUtils2.isSameDay(System.currentTimeMillis(), file.lastModified()))
            {
                return false;
            } else {
                return true;
            }
        }

        // Example: expiryMillis 3,600,000 and a file modified 90 minutes ago gives 5,400,000 >
        // 3,600,000, so the entry is expired; the -1 default is caught by the <= 0 test.
        if (expiryMillis <= 0 || System.currentTimeMillis() - file.lastModified() > expiryMillis) {
            return true;
        }

        return false;
    }

    public static Serializable readFromFile(String fileName) {
        Serializable result = null;
        if (!cacheExists(fileName)) {
            result = null;
        } else {
            File file = null;
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                file = new File(getCacheDir(), fileName);
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                result = (Serializable) ois.readObject();
            } catch (FileNotFoundException e) {
                result = null;
            } catch (Exception e) {
                // Any other failure, such as a truncated or incompatible stream, deletes the file
                // so later reads miss instead of failing again.
                e.printStackTrace();
                if (file != null) {
                    file.delete();
                }
                result = null;
            } finally {
                try {
                    ois.close();
                } catch (Exception e) {
                }
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


    public static void writeToFile(Serializable object, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // getCacheDir only creates the directory when the path is first computed, so it is
            // checked again before writing.
            File f = new File(getCacheDir());
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(getCacheDir(), fileName);
            // false truncates, so each write replaces the whole previous entry.
            fos = new FileOutputStream(file, false);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public static void writeToFileAsync(Serializable object, String fileName) {
        // Each call starts its own thread, so two writes to the same key may complete in either
        // order.
        Thread t = new Thread(new CacheWriteRunnable(fileName, object));
        t.start();
    }

    public static String cacheKey(String url) {
        // The key is the URL's hashCode plus a suffix, e.g. a hash of 42 gives "42cache"; URLs
        // with equal hash codes share one file.
        return url.hashCode() + "cache";
    }

    public static void clearCacheAsync() {
        Thread t = new Thread(new CacheClearRunnable());
        t.start();

    }

}
