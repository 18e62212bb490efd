/*
 * Computes the great-circle distance in whole metres between two longitude/latitude points with
 * the haversine formula, using an earth radius chosen by the coordinate system.
 */
package com.talnodex.util;

public class DistanceCalculator {


    private static double toRadians(double degrees){
        return 3.14159265358979323846 * degrees /180.0;

    }

    public static int calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2, CoordinateSystem coordinateSystem) {
        // The default radius applies to Beijing54 and to a null system; WGS84 and Xian80 override
        // it.
        double R = 6378245.0; // 地球半径
        if (coordinateSystem == CoordinateSystem.WGS84) {
            R = 6378137;
        } else if (coordinateSystem == CoordinateSystem.Xian80) {
            R = 6378140.0;
        }
        double latRad1 = toRadians(latitude1);
        double latRad2 = toRadians(latitude2);
        double a = latRad1 - latRad2;
        double b = toRadians(longitude1) - toRadians(longitude2);
        double d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(latRad1) * Math.cos(latRad2) * Math.pow(Math.sin(b / 2), 2))) * R;
        // Math.round yields a long, so dividing by 10000 truncates to whole metres: 1234.56789
        // becomes 12345679, then 1234.
        d = Math.round(d * 10000d) / 10000;
        return (int) d;
    }



}
