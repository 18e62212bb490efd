package com.ixnofen.soslocation;

import android.location.Location;

/**
 * What a location run does with its result (record it, or hand it to a requester).
 */
interface LocationScheduler {
    void schedule(Location location);
}
