package com.talnodex.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps2d.r;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.talnodex.dao.PointInfo;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result methods call callback directly, so setCallback must run before reverseGeocode
 * or searchNearby.
 */
public class LocationGaode implements com.amap.api.maps2d.q, com.amap.api.services.geocoder.d, com.amap.api.services.poisearch.d, LocationProvider {

    //poi相关
    private com.amap.api.services.poisearch.b_2 poiSearch;
    private com.amap.api.services.poisearch.e query;
    private com.amap.api.services.poisearch.a_2 poiResult;
    private List<PoiItem> poiItems;
    private com.amap.api.services.geocoder.b_2 geocodeSearch;

    //定位相关
    private com.amap.api.location.a_2 locationClient;
    private com.amap.api.location.c locationOption;
    private r locationChangedListener;

    private Context context;

    private String tag = "LocationGaode";
    private String keyword = "";
    /**
     * reverseGeocode and searchNearby replace this before every query, so the initial value never
     * reaches one.
     */
    private LatLonPoint point = new LatLonPoint(39.908127, 116.375257);
    LocationCallback callback;
    /**
     * Set by GaodeLocationListener on a reported fix. POI results list it first when it has a POI
     * name.
     */
    PointInfo lastLocation;

    public LocationGaode(Context context){
        this.context = context;

        // locationListener is a field initializer. It is already assigned when it is registered
        // here, even though it is declared last.
        initLocationClient();
    }

    private void initLocationClient(){
        if (locationClient == null) {
            locationClient = new com.amap.api.location.a_2(context);
            locationClient.a(locationListener);

            locationOption = new com.amap.api.location.c();
            locationOption.a(com.amap.api.location.d.Hight_Accuracy);
            locationClient.a(locationOption);
            initGeocoder();
        }
    }

    private void initGeocoder(){
        geocodeSearch = new com.amap.api.services.geocoder.b_2(context);
        geocodeSearch.a(this);
    }

    @Override
    public void setCallback(LocationCallback callback){
        this.callback = callback;
    }

    @Override
    public void startLocation(){
        if(locationClient != null){
            locationClient.a();
        }
    }

    /**
     * This nulls the client, and only the constructor and a(r) create one, so a later
     * startLocation does nothing until a(r) runs. The geocode search is kept, so reverseGeocode
     * still works after stop.
     */
    @Override
    public void stopLocation(){
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.b();
            locationClient.e();
        }

        locationClient = null;
    }

    @Override
    public void reverseGeocode(LocationInfo2 location){
        // location must be non-null. Its latitude and longitude are used, not pointX or pointY.
        point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        com.amap.api.services.geocoder.e query = new com.amap.api.services.geocoder.e(point, 200.0F, "autonavi");
        geocodeSearch.b(query);
    }

    @Override
    public void searchNearby(LocationInfo2 location){
        // query is replaced on every call. A result updates poiResult only when it matches the
        // latest query.
        query = new com.amap.api.services.poisearch.e("写字楼|地铁|银行|超市|餐厅", keyword, null);
        query.b(30);
        query.a(0);

        point = new LatLonPoint(location.getLatitude(), location.getLongitude());

        if(point != null) {
            poiSearch = new com.amap.api.services.poisearch.b_2(context, query);
            poiSearch.a(this);
            poiSearch.a(new com.amap.api.services.poisearch.f(point, 2000, true));
            poiSearch.b();
        }
    }

    /**
     * Recreates the client with the same listener and options only when it is null; an existing
     * client is left as is.
     */
    @Override
    public void a(r listener) {
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new com.amap.api.location.a_2(context);
            locationOption = new com.amap.api.location.c();
            locationClient.a(locationListener);
            locationOption.a(com.amap.api.location.d.Hight_Accuracy);
            locationClient.a(locationOption);
            locationClient.a();
        }
    }

    @Override
    public void a() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.b();
            locationClient.e();
        }

        locationClient = null;
    }

    /**
     * A non-zero rCode gives an empty list, and onPoiList is called either way. With rCode 0 and a
     * non-empty result, lastLocation leads the list when it has a POI name.
     */
    @Override
    public void a(com.amap.api.services.poisearch.a_2 result, int rCode) {
        Logger.debug(tag, "-------------------onPoiSearched");
        List<PointInfo> poiList = new ArrayList<>();
        if (rCode == 0) {
            List list = result.b();
            if ((list != null) && (list.size() > 0)) {
                if(lastLocation != null && !TextUtils.isEmpty(lastLocation.getPoiName())) {
                    poiList.add(lastLocation);
                }

                for (int i = 0; i < list.size(); i++) {
                    PointInfo pi = new PointInfo();
                    PoiItem item = (PoiItem)list.get(i);
                    pi.setLatitude(item.a());
                    pi.setPoiName(item.b());
                    pi.setAddress(item.c());
                    LatLonPoint loc = item.d();
                    pi.setLatitude(loc.b());
                    pi.setLongitude(loc.a());
                    pi.setDistance(item.a());

                    poiList.add(pi);
                }
            }

            if ((result != null) && (result.a() != null)) {
                if (result.a().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.b();
                    poiResult.c();

                    if ((poiItems != null) && (poiItems.size() > 0)) {
                    }
                }
            } else {
                Logger.debug(tag, "-------------------no_result--onPoiSearched");
            }
        }

        callback.onPoiList(poiList);
    }

    @Override
    public void a(PoiItem result, int rCode) {
        Logger.debug(tag, "-------------------onPoiItemSearched");
    }

    /**
     * A non-zero rCode reports a message. A zero rCode without an address only logs, so the caller
     * hears nothing.
     */
    @Override
    public void a(com.amap.api.services.geocoder.f result, int rCode) {
        if (rCode == 0) {
            if ((result != null) && (result.b() != null) && (result.b().a() != null)){
                result.b().a();

                LocationInfo2 info = new LocationInfo2();
                info.setAddress(result.b().a());
                info.setLatitude(result.a().a().b());
                info.setLongitude(result.a().a().a());
                List poiItems = result.b().b();
                if ((poiItems != null) && (poiItems.size() > 0)) {
                    info.setPoiName(((PoiItem)poiItems.get(0)).b());
                }

                info.setLocType(result.a().c());
                info.setRadius(result.a().b());
                info.setPointX((int)(result.a().a().a() * 100000.0D));
                info.setPointY((int)(result.a().a().b() * 100000.0D));

                callback.onAddressResolved(info);
            }else {
                Logger.debug(tag, "对不起，没有搜索到相关数据！");
            }
        } else {
            callback.onMessage("逆地理解析失败，请稍后重试!");
            Logger.debug(tag, "逆地理解析失败，请稍后重试!错误码为" + rCode);
        }
    }

    @Override
    public void a(com.amap.api.services.geocoder.a_2 result, int rCode) {
    }

    public com.amap.api.location.e locationListener = new GaodeLocationListener(this);
}
