// Stand-in for the Alipay security SDK's LOG helper (not served): the stack trace of a Throwable as text.
package com.alipay.mobilesecuritysdk.deviceID;

import android.util.Log;

public class LOG {
    public static String getStackString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
