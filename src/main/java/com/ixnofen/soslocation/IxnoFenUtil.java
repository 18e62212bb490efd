package com.ixnofen.soslocation;

/**
 * 地图坐标工具
 */
public class IxnoFenUtil {

    /**
     * A WGS-84 fix as the Mapbar map's BD-09 point, {latitude, longitude}.
     */
    public static double[] wgsLatLongToBaiduLatLong(double lat, double lng) {
        double[] gcj = CoordinateConverter.convert(lat, lng);
        return CoordinateConverter.toMapbar(gcj[0], gcj[1]);
    }
}
