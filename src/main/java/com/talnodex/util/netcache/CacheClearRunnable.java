/*
 * Tries to delete each entry directly inside the cache directory; an exception, such as listFiles
 * returning null, is printed and stops the loop.
 */
package com.talnodex.util.netcache;

import java.io.File;

final class CacheClearRunnable implements Runnable {
        public void run() {
            File cacheDir = new File(FileCache.getCacheDir());
            if(cacheDir!=null&&cacheDir.isDirectory())try {
                for (File deletedFile : cacheDir.listFiles()) {
                    deletedFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
