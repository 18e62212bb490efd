// Stand-in for the small com.logger.core library's LogWriter (not served): writes a line to android.util.Log unless the mode is 0 (off).
package com.logger.core;

import android.util.Log;

public class LogWriter {
    public static void write(String tag, String msg, int mode) {
        if (mode != 0) {
            Log.i(tag, msg);
        }
    }
}
