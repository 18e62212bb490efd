/*
 * Gson TypeToken subclass that captures PointInfo as its type while keeping the owning activity.
 */
package com.talnodex.plugin;

import com.google.gson.reflect.TypeToken;
import com.talnodex.dao.PointInfo;

class PointInfoTypeToken extends TypeToken<PointInfo> {

    final PluginActivity activity;

    PointInfoTypeToken(PluginActivity activity) {
        super();
        this.activity = activity;
    }
}
