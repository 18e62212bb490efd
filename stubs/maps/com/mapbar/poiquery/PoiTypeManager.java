// Stand-in for Mapbar's PoiTypeManager (not served): the POI categories of the map data; no map data is
// present, so no category is known.
package com.mapbar.poiquery;

public class PoiTypeManager {
    private static final PoiTypeManager instance = new PoiTypeManager();

    public static PoiTypeManager getInstance() {
        return instance;
    }

    /** -1: no category of that name. */
    public int getIndexByName(String name) {
        return -1;
    }
}
