package com.ixnofen.soslocation;

import android.location.Location;

/**
 * The result of a one-off request goes to its listener; a real fix also becomes the app's last
 * known location.
 */
class RequestScheduler implements LocationScheduler {
    final LocationResultListener listener;

    RequestScheduler(LocationResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void schedule(Location location) {
        SosLocationService.remember(location);
        listener.onLocation(location);
    }
}
