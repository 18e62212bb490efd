/*
 * Provides location through the AMap location client, and reverse geocoding and nearby-POI search
 * through AMap services. It also serves as a maps2d LocationSource. GaodeLocationListener delivers
 * one fix, stores it as lastLocation and stops the client. reverseGeocode and searchNearby are
 * asynchronous and answer through onRegeocodeSearched and onPoiSearched, which call the callback
 * without a null check, so setCallback must run first. The geocoder is created once, in the
 * constructor, and stays across stop and activate.
 */
package com.talnodex.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.talnodex.dao.PointInfo;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocationGaode implements LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, LocationProvider {

    //poi相关
    private PoiSearch poiSearch;
    /**
     * The query last sent; a POI result is cached only when its query equals this one.
     */
    private PoiSearch.Query query;
    private PoiResult poiResult;
    private List<PoiItem> poiItems;
    private GeocodeSearch geocodeSearch;

    //定位相关
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LocationSource.OnLocationChangedListener locationChangedListener;

    private Context context;

    private String tag = "LocationGaode";
    private String keyword = "";
    /**
     * Only an initial value; each reverseGeocode and searchNearby replaces it.
     */
    private LatLonPoint point = new LatLonPoint(39.908127, 116.375257);
    /**
     * Package-private so GaodeLocationListener can reach it.
     */
    LocationCallback callback;
    /**
     * Set by the listener on each successful fix.
     */
    PointInfo lastLocation;

    public LocationGaode(Context context){
        this.context = context;

        initLocationClient();
    }

    /**
     * Field initializers run before the constructor body, so locationListener, declared at the
     * end, is already set here.
     */
    private void initLocationClient(){
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(locationListener);

            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            initGeocoder();
        }
    }

    private void initGeocoder(){
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void setCallback(LocationCallback callback){
        this.callback = callback;
    }

    /**
     * Does nothing once stopLocation or deactivate has nulled the client.
     */
    @Override
    public void startLocation(){
        if(locationClient != null){
            locationClient.startLocation();
        }
    }

    /**
     * This nulls the client, and only the constructor and activate create one, so a later
     * startLocation does nothing until activate runs. The geocode search is kept, so reverseGeocode
     * still works after stop.
     */
    @Override
    public void stopLocation(){
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        locationClient = null;
    }

    @Override
    public void reverseGeocode(LocationInfo2 location){
        point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        // Searches 200 around the point with AMap's own coordinate type; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void searchNearby(LocationInfo2 location){
        // Categories are joined with "|". The search asks for 30 results from page 0 within a 2000
        // m bound, and the results arrive in onPoiSearched.
        query = new PoiSearch.Query("写字楼|地铁|银行|超市|餐厅", keyword, null);
        query.setPageSize(30);
        query.setPageNum(0);

        point = new LatLonPoint(location.getLatitude(), location.getLongitude());

        if(point != null) {
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(point, 2000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Builds and starts a client only when none exists; an existing client is left as it is. The
     * listener is stored in locationChangedListener.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(locationListener);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Does the same teardown as stopLocation.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        locationClient = null;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Logger.debug(tag, "-------------------onPoiSearched");
        List<PointInfo> poiList = new ArrayList<>();
        // A non-zero code, or no POIs, still delivers an empty list to the callback.
        if (rCode == 0) {
            List list = result.getPois();
            if ((list != null) && (list.size() > 0)) {
                // The last fix leads the list, with distance 0, when it has a POI name.
                if(lastLocation != null && !TextUtils.isEmpty(lastLocation.getPoiName())) {
                    poiList.add(lastLocation);
                }

                for (int i = 0; i < list.size(); i++) {
                    PointInfo pi = new PointInfo();
                    PoiItem item = (PoiItem)list.get(i);
                    pi.setPoiName(item.getTitle());
                    pi.setAddress(item.getSnippet());
                    LatLonPoint loc = item.getLatLonPoint();
                    pi.setLatitude(loc.getLatitude());
                    pi.setLongitude(loc.getLongitude());
                    pi.setDistance(item.getDistance());

                    poiList.add(pi);
                }
            }

            // This block only caches the result and its items; nothing here changes the list sent
            // to the callback.
            if ((result != null) && (result.getQuery() != null)) {
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();
                    poiResult.getPageCount();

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
    public void onPoiItemSearched(PoiItem result, int rCode) {
        Logger.debug(tag, "-------------------onPoiItemSearched");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            // With code 0 but no formatted address, only a log line is written and the callback
            // hears nothing.
            if ((result != null) && (result.getRegeocodeAddress() != null) && (result.getRegeocodeAddress().getFormatAddress() != null)){
                LocationInfo2 info = new LocationInfo2();
                info.setAddress(result.getRegeocodeAddress().getFormatAddress());
                // Coordinates come from the query's point, not from the answer.
                info.setLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                info.setLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
                List poiItems = result.getRegeocodeAddress().getPois();
                if ((poiItems != null) && (poiItems.size() > 0)) {
                    // The first nearby POI's title becomes the place name.
                    info.setPoiName(((PoiItem)poiItems.get(0)).getTitle());
                }

                info.setLocType(result.getRegeocodeQuery().getLatLonType());
                info.setRadius(result.getRegeocodeQuery().getRadius());
                info.setPointX((int)(result.getRegeocodeQuery().getPoint().getLongitude() * 100000.0D));
                info.setPointY((int)(result.getRegeocodeQuery().getPoint().getLatitude() * 100000.0D));

                callback.onAddressResolved(info);
            }else {
                Logger.debug(tag, "对不起，没有搜索到相关数据！");
            }
        } else {
            // Only a non-zero code reaches the callback, as a status message.
            callback.onMessage("逆地理解析失败，请稍后重试!");
            Logger.debug(tag, "逆地理解析失败，请稍后重试!错误码为" + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Constructs its listener with this object, so every fix is written back into callback and
     * lastLocation here.
     */
    public AMapLocationListener locationListener = new GaodeLocationListener(this);
}
