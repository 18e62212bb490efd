// Stand-in for Mapbar's WorldManager (not served): the administrative regions of the map data; no map
// data is present, so no region is known.
package com.mapbar.mapdal;

import android.graphics.Point;

public class WorldManager {
    private static final WorldManager instance = new WorldManager();

    public static WorldManager getInstance() {
        return instance;
    }

    public void init() {
    }

    /** The id of the city region at the point; -1 when unknown. */
    public int getIdByPosition(Point position) {
        return -1;
    }

    /** The name of the region of the given level at the point; null when unknown. */
    public String getRegionNameByPosition(Point position, int level) {
        return null;
    }
}
