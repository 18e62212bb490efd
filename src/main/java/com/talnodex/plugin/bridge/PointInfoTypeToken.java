/*
 * Gson type token carrying the BDPointInfo type, used by GeolocationListener when it serializes a
 * location point.
 */
package com.talnodex.plugin.bridge;

import com.google.gson.reflect.TypeToken;
import com.talnodex.dao.config.BDPointInfo;

class PointInfoTypeToken extends TypeToken<BDPointInfo> {
    final GeolocationListener listener;

    PointInfoTypeToken(GeolocationListener geolocationListener) {
        super();
        this.listener = geolocationListener;
    }
}
