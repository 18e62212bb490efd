/*
 * Holds one located entry's code, status, coordinate, times, place text and phone, but only the
 * code and the status are readable here.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class LocationRecord implements Serializable {

    private static final long serialVersionUID = 3549156692278081583L;

    private String code;

    private String name;

    private String parentsCode;

    /** 状态: 0:红点(正常) 1:蓝点(接受信息慢) 2:灰点(不再上线)*/
    private String status;

    /** 坐标 格式 lon,lat */
    private String coordinate;

    private String locationTime;

    /** 省 市 区 县 */
    private String geo;

    private String receiveTime;

    private String phone;

    /**
     * Compare getStatus() with these constants using equals; for example, a status of "2" matches
     * POINT_GRAY.
     */
    public static final String POINT_RED = "0";

    public static final String POINT_BLUE = "1";

    public static final String POINT_GRAY = "2";

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
