// Stand-in for the small com.common.util library's IdGenerator (not served): whether a network request can be made.
package com.common.util;

import android.content.Context;

import com.common.net.NetUtility;

public class IdGenerator {
    public static boolean isNetworkAvailable(Context context) {
        return NetUtility.isNetworkAvailable(context);
    }

    /** A request can go out only while a network is connected. */
    public static boolean canRequest(Context context) {
        return NetUtility.isNetworkAvailable(context);
    }
}
