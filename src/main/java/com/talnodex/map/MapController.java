/*
 * Defines the contract shared by the map renderers: lifecycle forwarding from the host, a ready
 * callback, camera moves, marker and circle drawing, and screenshots, all working on
 * AttendLocation values.
 */
package com.talnodex.map;

import android.os.Bundle;
import android.view.View;

public interface MapController {

    public void setReadyListener(MapReadyListener readyListener);

    void onCreate(Bundle params);

    /**
     * 暂停地图的绘制
     */
    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    /**
     * 截屏
     */
    void screenshot(String path);

    /**
     * 设置地图视角中心点
     *
     * @param l
     */
    void centerOn(AttendLocation l);

    /**
     * 在地图上添加一个标记
     */
    void addMarker(AttendLocation l);

    /**
     * Moves the mark from old to location; both renderers do nothing when either argument is null.
     */
    void moveToAndMark(AttendLocation old, AttendLocation location);

    /**
     * 获取地图控件
     */
    View getView();

    /**
     * 删除一个标记
     */
    void removeMarker(AttendLocation l);

    /**
     * 销毁地图所占有的资源
     */
    void onDestroy();

    /**
     * 绘制附近半径，点的定位点
     */
	void drawCircle(AttendLocation location);
}
