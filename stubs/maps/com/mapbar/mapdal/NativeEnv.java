// Stand-in for Mapbar's NativeEnv (not served): the map engine's environment; there is no engine and no
// authorisation service behind it, so init only marks it started and no authorisation result is reported.
package com.mapbar.mapdal;

import android.content.Context;

public class NativeEnv {
    private static boolean inited;

    public static synchronized void init(Context context, NativeEnvParams params) {
        inited = true;
    }

    public static synchronized boolean isInited() {
        return inited;
    }

    public static synchronized void cleanup() {
        inited = false;
    }

    public interface AuthCallback {
        void onSdkAuthComplete(int result);

        void onDataAuthComplete(int result);
    }
}
