/*
 * Receives results from a LocationProvider: fixes, resolved addresses, nearby POI lists, and error
 * or status texts.
 */
package com.talnodex.location;

import com.talnodex.dao.PointInfo;

import java.util.List;

public interface LocationCallback {
    //定位成功
    void onLocation(LocationInfo2 info);
    //定位失败
    void onLocationFailed();
    //地址解析
    void onAddressResolved(LocationInfo2 info);
    //poi列表
    void onPoiList(List<PointInfo> list);
    //错误消息
    void onError(String msg);
    //状态消息
    void onMessage(String msg);
}
