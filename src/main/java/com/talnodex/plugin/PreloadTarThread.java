/*
 * Background thread that loads every regular file in the app's tar archive into memory, keyed by
 * entry name. It passes the resulting map to the app's refreshCache. If the tar file does not
 * exist, nothing is read and the cache is not refreshed.
 */
package com.talnodex.plugin;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

class PreloadTarThread extends Thread {

    final PluginApp app;

    PreloadTarThread(PluginApp app) {
        super();
        this.app = app;
    }

    @Override
    public void run() {
        File tarfile = app.getTarFile();
        if (tarfile.exists()) {
            HashMap<String, byte[]> cache = new HashMap<String, byte[]>();
            try {
                TarArchiveInputStream tais = new TarArchiveInputStream(new FileInputStream(tarfile));
                TarArchiveEntry entry;
                while ((entry = tais.getNextTarEntry()) != null) {
                    if (entry.isFile()) {
                        // The buffer size comes from the stream's available() count at the start
                        // of this entry.
                        byte[] buffer = new byte[tais.available()];
                        int pointer = 0;
                        int size;
                        // Loops because a single read may return fewer bytes than requested. It
                        // stops at end of entry (-1) or once the buffer is full; for example, a
                        // 10-byte buffer filled by reads of 6 and then 4 exits after the second
                        // read.
                        while ((size = tais.read(buffer, pointer, buffer.length - pointer)) != -1) {
                            pointer += size;
                            if (pointer >= buffer.length) {
                                break;
                            }
                        }
                        // A later entry with the same name replaces the earlier one in the map.
                        cache.put(entry.getName(), buffer);
                    }
                }
                tais.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(PluginApp.TAG, "预读取TAR文件，发生IO错误,exception=" + e.getMessage());
            }
            // This runs even after an IOException, so entries read before the error are still
            // handed to the app.
            app.refreshCache(cache);
        }
    }
}
