// Stand-in for the small com.common.net library's NetworkUtil (not served): the network check of NetUtility.
package com.common.net;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetUtility.isNetworkAvailable(context);
    }
}
