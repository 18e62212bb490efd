package com.ixnofen.soslocation;

import android.location.Location;

/**
 * Gets the result of one location request; null when nothing was found in the search time.
 */
public interface LocationResultListener {
    void onLocation(Location location);
}
