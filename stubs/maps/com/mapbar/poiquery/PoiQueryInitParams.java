// Stand-in for Mapbar's PoiQueryInitParams (not served): the page size and search range of PoiQuery.
package com.mapbar.poiquery;

public class PoiQueryInitParams {
    public int pageSize = 10;
    public int searchRange = 1000;
}
