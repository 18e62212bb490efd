package com.ixnofen.soslocation;

import android.content.Context;

/**
 * 定位请求: build makes the app's location service (its last known location); create gives a
 * builder whose request locates once for a listener.
 */
public class LocationRequestBuilder {

    private final Context context;
    private final LocationConfig2 config;

    private LocationRequestBuilder(Context context, LocationConfig2 config) {
        this.context = context;
        this.config = config;
    }

    public static SosLocationService build(Context context, LocationConfig2 config) {
        LocationConfig2.locateMode = config.getLocMode();
        return new SosLocationService(context, config, null);
    }

    public static LocationRequestBuilder create(Context context, LocationConfig2 config) {
        return new LocationRequestBuilder(context, config);
    }

    /**
     * 定位一次; the listener gets the fix, or null when none came within the search time.
     */
    public void request(LocationResultListener listener) {
        new SosLocationService(context, config, new RequestScheduler(listener)).startLocation();
    }
}
