// Stand-in for the small com.common.net library's IdGenerator (not served): whether the device is online.
package com.common.net;

import android.content.Context;

public class IdGenerator {
    public static boolean isOnline(Context context) {
        return NetUtility.isNetworkAvailable(context);
    }
}
