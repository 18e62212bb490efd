/*
 * Serializes one object into a named file in the cache directory when run, creating the directory
 * first if it is missing and replacing any earlier file of that name. Errors are printed, not
 * thrown.
 */
package com.talnodex.util.netcache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class CacheWriteRunnable implements Runnable {
    final String fileName;
    final Serializable object;
     CacheWriteRunnable(String fileName,Serializable object) {this.fileName = fileName; this.object = object;}
    public void run() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File f = new File(FileCache.getCacheDir());
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(FileCache.getCacheDir(), fileName);
            fos = new FileOutputStream(file, false);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Either stream can still be null if opening failed; the empty catches absorb that
            // NullPointerException as well as close failures, so cleanup never throws.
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
}
