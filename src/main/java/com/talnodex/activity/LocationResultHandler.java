/*
 * Main-thread dispatcher for the location and reminder screen. Each message code triggers one
 * step: counting failed fixes, showing the located mark, redrawing the reminder list, starting
 * location or setting up the map renderer.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LocationResultHandler extends Handler {
    final IMSecActivity activity;

    LocationResultHandler(IMSecActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Each failed fix adds one. Once index passes 10, which is the eleventh failure,
                // location stops and failure is reported.
                this.activity.index = this.activity.index + 1;
                if (this.activity.index > 10) {
                    Log.i(this.activity.tag, "location num is out of limit");
                    this.activity.stopLocation();
                    this.activity.notifyLocationFailed();
                    break;
                }
                break;
            case 1:
                Log.i(this.activity.tag, "location success");
                this.activity.showLocationMark();
                break;
            case 2:
                this.activity.adapter.setReminds(this.activity.remindList);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.ptrLayout.onRefreshComplete();
                break;
            case 3:
                this.activity.startLocation();
                break;
            case 100:
                // The renderer is fetched from the map view and given zoom 14 and data mode 0
                // before later use.
                this.activity.mapRenderer = this.activity.mapView.getMapRenderer();
                this.activity.mapRenderer.setZoomLevel(14.0f);
                this.activity.mapRenderer.setDataMode(0);
                break;
        }
        super.handleMessage(msg);
    }
}
