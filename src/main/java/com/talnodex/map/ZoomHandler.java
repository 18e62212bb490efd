/*
 * Completes MapbarMapRenderer's setup. On message code 100 it takes the view's renderer, sets zoom
 * 14 and data mode 0, and notifies the ready listener. The no-argument super() binds the handler
 * to the constructing thread's looper.
 */
package com.talnodex.map;

import android.os.Handler;
import android.os.Message;

/**
 * 地图就绪后获取渲染器并通知监听者
 */
class ZoomHandler extends Handler {
    final MapbarMapRenderer owner;

    ZoomHandler(MapbarMapRenderer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Setting owner.mapRenderer is what lets pending CenterTask retries and later
                // drawing calls go ahead.
                owner.mapRenderer = owner.mapView.getMapRenderer();
                owner.mapRenderer.setZoomLevel(14.f);
                owner.mapRenderer.setDataMode(0);
                if (owner.readyListener != null) {
                    owner.readyListener.onMapReady();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
