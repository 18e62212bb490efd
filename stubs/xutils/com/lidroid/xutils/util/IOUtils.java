// Stand-in for xUtils' IOUtils (not served): closes streams, readers and cursors without throwing.
package com.lidroid.xutils.util;

import java.io.Closeable;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
