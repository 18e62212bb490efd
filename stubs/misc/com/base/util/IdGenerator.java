// Stand-in for the small com.base.util library's IdGenerator (not served): whether a connected network is present.
package com.base.util;

import android.content.Context;

import com.common.net.NetUtility;

public class IdGenerator {
    public static boolean isNetworkAvailable(Context context) {
        return NetUtility.isNetworkAvailable(context);
    }
}
