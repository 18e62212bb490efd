package com.talnodex.util;

/**
 * 坐标系
 *
 */
public enum CoordinateSystem {
    /**
     * In DistanceCalculator only Xian80 and WGS84 change the radius from its default.
     */
    Beijing54,  // 北京54
    Xian80,     // 西安80
    WGS84       // WGS84
}
