package com.h.storage.prefs;

import java.io.File;

/**
 * A folder of preference files; each store is the file &lt;name&gt;.json in it.
 */
public class FileStorage {
    /** Held while any store of any folder writes its file. */
    static final Object lock = new Object();

    private final File dir;

    public FileStorage(String dirPath) {
        this.dir = new File(dirPath);
    }

    /**
     * Opens (reading it afresh) the store of that name; mode is kept for the SharedPreferences
     * signature and not used.
     */
    public PrefsStore openStore(String name, int mode) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new PrefsStore(new File(dir, name + ".json"));
    }
}
