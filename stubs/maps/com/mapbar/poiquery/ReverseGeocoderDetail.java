// Stand-in for Mapbar's ReverseGeocoderDetail (not served): the address parts found for a point.
package com.mapbar.poiquery;

public class ReverseGeocoderDetail {
    public String poiName = "";
    public String poiAddress = "";
    public String city = "";
    public String area = "";
    public String roadName = "";
    public String roadDirection = "";
}
