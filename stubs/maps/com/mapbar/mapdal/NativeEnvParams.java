// Stand-in for Mapbar's NativeEnvParams (not served): what the map engine is started with.
package com.mapbar.mapdal;

public class NativeEnvParams {
    public final String appPath;
    public final String key;
    public final int dpi;
    public final String model;
    public final NativeEnv.AuthCallback authCallback;

    public NativeEnvParams(String appPath, String key, int dpi, String model, NativeEnv.AuthCallback authCallback) {
        this.appPath = appPath;
        this.key = key;
        this.dpi = dpi;
        this.model = model;
        this.authCallback = authCallback;
    }
}
