/*
 * Provides location through the Baidu location client, and address and nearby-POI search through
 * Mapbar PoiQuery and ReverseGeocoder wrapped by a NearbyPoiSearcher. BaiduLocationListener and
 * the query callbacks here write the package-private fields and post coded messages to
 * BaiduLocationHandler. The handler then calls the notify methods, which forward to the
 * LocationCallback when one is set. The constructor builds the location client before the POI
 * search. Positions are passed around as ints of degrees times 100000, and reverseGeocode and
 * searchNearby take those ints, not the doubles.
 */
package com.talnodex.location;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.NearbyPoiSearcher;
import com.talnodex.dao.PointInfo;
import com.talnodex.log.Logger;
import com.talnodex.mapevent.MapEnvInitializer;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;
import com.mapbar.poiquery.ReverseGeocoder;

import java.util.List;

public class LocationBaidu implements MessageReceiver, LocationProvider, PoiQuery.EventHandler, ReverseGeocoder.EventHandler {
    /**
     * Log tag shared with the listener and handler.
     */
    String tag = "LocationBaidu";

    private Context context;
    private LocationClient client;
    private PoiQuery poiQuery;
    private ReverseGeocoder reverseGeocoder;

    //定位相关
    private LocationCallback callback;
    private BaiduLocationListener locationListener;

    //解析地址相关
    double longitude;
    double latitude;
    float radius;
    String locationSource;
    String address;

    /**
     * Starts at 1, so the handler stops after the second failed fix; no shown code resets it.
     */
    int retryCount = 1;

    //消息处理
    Handler handler = new BaiduLocationHandler(this);

    /**
     * Also the listener for its own results, which arrive through onResult.
     */
    NearbyPoiSearcher searcher;

    public LocationBaidu(Context context){
        this.context = context;
        initLocationClient();
        initPoiSearch();
    }

    @Override
    public void setCallback(LocationCallback callback){
        this.callback = callback;
    }

    @Override
    public void startLocation(){
        startClient();
    }

    /**
     * Also removes every queued message, including pending geocode or POI results that were not
     * yet delivered.
     */
    @Override
    public void stopLocation(){
        stopClient();
        clearHandler();
    }

    @Override
    public void reverseGeocode(LocationInfo2 location){
        // The point is built from pointX and pointY; the answer comes back through
        // onReverseGeoRequest type 2 as message 10003.
        if(searcher != null) {
            Point point = new Point(location.getPointX(), location.getPointY());
            searcher.reverseGeocode(point);
        }else{
            Logger.error(tag,"mLocationHandler is null");
        }
    }

    @Override
    public void searchNearby(LocationInfo2 location){
        if(location != null){
            if(searcher != null) {
                searcher.queryCategory(new Point(location.getPointX(), location.getPointY()));
            }else{
                Logger.error(tag, "mLocationHandler is null");
            }
        }else {
            Logger.error(tag,"location is null");
        }
    }

    /**
     * A 3000 ms scan span makes the client report repeatedly until stopped, which the handler's
     * retry count relies on. Coordinates are requested in gcj02.
     */
    private void initLocationClient(){
        client = new LocationClient(context);
        locationListener = new BaiduLocationListener(this);
        client.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setProdName("com.example.sales.4.0");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(3000);
        client.setLocOption(option);
    }

    /**
     * The isStarted guards make repeated start or stop calls do nothing.
     */
    private void startClient() {
        Log.i(tag, "startLocation");
        if ((client != null) && (!client.isStarted()))
            client.start();
    }

    final void stopClient() {
        Log.i(tag, "stopLocation");
        if ((client != null) && (client.isStarted()))
            client.stop();
    }

    /**
     * Builds the report from the shared fields. The int point truncates; longitude 116.375257
     * gives 11637525.
     */
    final void notifyLocation() {
        if (callback != null) {
            LocationInfo2 info = new LocationInfo2();
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setLocType(locationSource);
            info.setAddress(address);
            info.setRadius(radius);
            info.setPointX((int) (longitude * 100000.0D));
            info.setPointY((int) (latitude * 100000.0D));
            callback.onLocation(info);
        }
    }

    final void notifyLocationFailed(){
        if(callback != null){
            callback.onLocationFailed();
        }
    }

    /**
     * Reports the resolved address through onAddressResolved, not onLocation, and carries the POI
     * name but no radius or type.
     */
    void notifyPoi(PointInfo pi){
        if(callback != null){
            LocationInfo2 info = new LocationInfo2();
            info.setLatitude(pi.getLatitude());
            info.setLongitude(pi.getLongitude());
            info.setAddress(pi.getAddress());
            info.setPoiName(pi.getPoiName());
            info.setPointX((int)(pi.getLongitude() * 100000.0D));
            info.setPointY((int)(pi.getLatitude() * 100000.0D));
            callback.onAddressResolved(info);
        }
    }

    void notifyMessage(String msg){
        if(callback != null){
            callback.onMessage(msg);
        }
    }

    void notifyPoiList(List<PointInfo> list){
        if(callback != null){
            callback.onPoiList(list);
        }
    }

    final void notifyPoiError(){
        if(callback != null){
            callback.onError("poi查询失败");
        }
    }

    private void clearHandler(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * This runs from the constructor before any fix, so radius is still 0 and both search-range
     * values round to 150. A failed init is only printed, and setup continues.
     */
    private void initPoiSearch(){
        MapEnvInitializer.initMapEnv(context.getApplicationContext());

        poiQuery = PoiQuery.getInstance();
        PoiQueryInitParams params = new PoiQueryInitParams();
        params.pageSize = 20;
        params.searchRange = Math.round(radius + 150.0F);

        try {
            poiQuery.init(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        poiQuery.setMode(0);
        poiQuery.setCallback(this);
        poiQuery.setQueryParams(7, Math.round(radius + 150.0F));
        poiQuery.setQueryParams(18, 1);
        poiQuery.setQueryParams(1, 20);

        reverseGeocoder = new ReverseGeocoder(this);
        reverseGeocoder.setMode(0);

        searcher = new NearbyPoiSearcher(poiQuery, reverseGeocoder);
        searcher.setListener(this);
        searcher.setRadius(150.0F);
    }

    @Override
    public void onPoiQuery(int type, int errCode, Object obj) {
        String msg = null;
        try {
            // Types 2 and 5 hand a text for the error code to the searcher, and type 4 makes it
            // collect what it has. Other types are ignored, and an error code outside 0 to 5
            // passes null.
            switch (type) {
                case 2:
                case 5:
                    // Code 5 here means "connect to the network"; the reverse-geocode table below
                    // maps the same codes differently.
                    switch (errCode) {
                        case 0:
                            msg = "无错误";
                            break;
                        case 1:
                            msg = "取消搜索操作";
                            break;
                        case 2:
                            msg = "无搜索结果";
                            break;
                        case 3:
                            msg = "没有本地离线数据";
                            break;
                        case 4:
                            msg = "不支持的功能操作";
                            break;
                        case 5:
                            msg = "请连接网络";
                            break;
                    }
                    System.out.println("poi query msg ============" + msg);
                    searcher.onQueryFinished(msg);
                    break;
                case 4:
                    cancelSearch();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int type, int errCode, Object obj) {
        try {
            String msg = "";
            switch (type) {
                case 0:
                case 3:
                    // Unknown codes leave the text empty, and the handler then substitutes its
                    // default failure text.
                    switch (errCode) {
                        case 0:
                            msg = "无错误";
                            break;
                        case 2:
                            msg = "无搜索结果";
                            break;
                        case 1:
                            msg = "取消搜索操作";
                            break;
                        case 3:
                            msg = "没有本地离线数据";
                            break;
                        case 4:
                            msg = "请连接网络";
                            break;
                        case 5:
                            msg = "无搜索权限";
                    }

                    // Posted as 10012, which the handler passes to onMessage.
                    Message message = new Message();
                    message.obj = msg;
                    message.what = 10012;
                    handler.sendMessage(message);
                    break;
                case 1:
                    break;
                // Type 2 carries the finished result; type 1 is ignored.
                case 2:
                    sendReverseResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onResult(T object) {
        // The searcher's result object must be a Message; anything else throws ClassCastException.
        handler.sendMessage((Message) object);
    }

    private void cancelSearch(){
        searcher.collectResults();
    }

    private void sendReverseResult(){
        Message msg = new Message();
        // The result is read here on the geocoder's callback thread and consumed later by the
        // handler.
        msg.obj = reverseGeocoder.getResult();
        msg.what = 10003;
        handler.sendMessage(msg);
    }
}
