// Stand-in for Bugly's BuglyLog (not served): writes to android.util.Log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
