/*
 * Turns posted message codes into calls on the owning LocationBaidu, on the thread whose looper
 * this handler uses. Code 0 counts a failed fix and 1 reports a good one. 10003 turns a
 * reverse-geocode result into an address. 10009 and 10010 pass a nearby-POI list or error on, and
 * 10012 passes a status text on. It reads and writes the owner's shared fields (retryCount,
 * address, longitude, latitude, searcher), so those must be set before each message is posted.
 */
package com.talnodex.location;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.dao.PointInfo;
import com.mapbar.poiquery.ReverseGeocoderDetail;

import java.util.ArrayList;

/**
 * 消息处理
 */
class BaiduLocationHandler extends Handler {
    final LocationBaidu owner;
    /**
     * Replaced, not merged, by each POI-list message.
     */
    private ArrayList<PointInfo> poiList = new ArrayList<>();
    private String poiName;

    BaiduLocationHandler(LocationBaidu loc){
        owner = loc;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The owner's retryCount starts at 1, so the first failure raises it to 2 and the
                // second to 3, which passes the limit and stops the client.
                owner.retryCount += 1;
                if (owner.retryCount > 2) {
                    Log.i(owner.tag, "trying to location is out of limit");
                    owner.stopClient();
                    owner.notifyLocationFailed();
                }
                break;
            case 1:
                Log.i(owner.tag, "location success");
                owner.notifyLocation();
                owner.stopClient();
                break;
            case 10003:
                ReverseGeocoderDetail detail = (ReverseGeocoderDetail) msg.obj;
                // With no POI address, the address is built from city, area, road name and road
                // direction joined with no separator.
                if (TextUtils.isEmpty(detail.poiAddress.trim())) {
                    owner.address = (detail.city + detail.area + detail.roadName + detail.roadDirection);
                } else {
                    owner.address = detail.poiAddress;
                    // The region lookup takes the fix scaled by 100000 and truncated to int; for
                    // example, longitude 116.375257 becomes 11637525.
                    String regionName = owner.searcher.getRegionName(new Point((int) (owner.longitude * 100000.0D), (int) (owner.latitude * 100000.0D)));
                    // The region name is prepended only when the POI address does not already
                    // contain it, so it never appears twice.
                    if (!owner.address.contains(regionName)) {
                        owner.address = (regionName + owner.address);
                    }
                }
                this.poiName = detail.poiName;
                PointInfo info = new PointInfo();
                info.setLongitude(owner.longitude);
                info.setLatitude(owner.latitude);
                info.setDistance(0.0F);
                info.setAddress(owner.address);
                info.setPoiName(this.poiName);
                // The point is stored on the searcher before listeners hear of it, so a later
                // query started from the callback sees the new selection.
                owner.searcher.setSelectedPoint(info);
                owner.notifyPoi(info);
                break;
            case 10009:
                this.poiList = ((ArrayList) msg.obj);
                owner.notifyPoiList(poiList);
                break;
            case 10010:
                owner.notifyPoiError();
                break;
            case 10012:
                String reason = (String) msg.obj;
                if (TextUtils.isEmpty(reason)) {
                    // An empty or null reason is replaced by a fixed "name lookup failed" text, so
                    // callers always get something to show.
                    reason = "地理名称获取失败";
                }
                owner.notifyMessage(reason);
                break;
        }

        super.handleMessage(msg);
    }
}
