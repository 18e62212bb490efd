/*
 * Shows the current location on a dynamic form and submits it as a single "latitude,longitude"
 * field. initAll sets up the base form, configures a Baidu LocationClient, then uses the last
 * location cached by the application's location service, or starts the client when there is none.
 * A point picked in InitiativeLocationActivity (request code 102) overwrites latitude, longitude,
 * address and POI name. Both paths post message 1 to locationHandler, a DynamicHandler built with
 * this activity. onDestroy stops the client and unregisters its listener.
 */
package com.talnodex.convertible;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.PointInfo;
import com.talnodex.management.R;
import com.talnodex.log.Logger;
import com.ixnofen.soslocation.SosLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationDynamicActivity extends DynamicIncreasedActivity {

    private TextView addressView;
    /** 定位相关 */
    LocationClient locationClient;
    private DynamicLocationListener locationListener;
    /** 地址 */
    String address = "";
    private String poiName = "";
    /**
     * Latitude and longitude start at 0, so a submit before any fix or pick sends "0.0,0.0".
     */
    double latitude = 0;
    double longitude = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_loc;
    }

    @Override
    public void initViews() {
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        addressView = (TextView) findViewById(R.id.location_address);
        locationLayout.setOnClickListener(new DynamicVisitClickListener(this));
        super.initViews();
    }

    @Override
    public void initAll() {
        super.initAll();
        // The client must be built first: loadCurrentLocation may call startLocation, which does
        // nothing while locationClient is null.
        this.initLocationClient();
        loadCurrentLocation();
    }

    /** 定位地图控件 */
    private RelativeLayout locationLayout;

    public void openLocationPicker(Activity pActivity, String pTitleName) {
        Intent intent = new Intent(pActivity, InitiativeLocationActivity.class);
        intent.putExtra("titleName", pTitleName);
        pActivity.startActivityForResult(intent, 102);
    }

    /**
     * 调用动态增加保存操作
     */
    @Override
    public void loadFormData(DocumentCallback callback) {
        setSubmitter(callback); // 在调用submit方法之前，把去往回调接口的属性接上。

        List<Map> list = new ArrayList<Map>();// 要提交的字段
        // The column code depends on moduleId: "44" gives the customer location column, "340"/"64"
        // departure, "341"/"65" destination; any other id leaves it as "".
        String technical_key = "";
        if (moduleId.equals("44")) {// 客户拜访
            technical_key = "v30_md_customer.location";
        } else if (moduleId.equals("340") || moduleId.equals("64")) {
            // 记录出发
            technical_key = "v30_bd_accommodation.actual_depart";
        } else if (moduleId.equals("341") || moduleId.equals("65")) {
            // 记录到达
            technical_key = "v30_bd_accommodation.actual_destination";
        }

        Map map = new HashMap();
        map.put("metadata_column_code", technical_key);
        map.put("source_metadata_column_code", "");
        map.put("type", "tsEditText");
        // Joins the coordinates with a comma, for example 31.2 and 121.5 give "31.2,121.5".
        map.put("value", latitude + "," + longitude);
        list.add(map);

        submitForm(list);
    }

    final void updateAddressText() {
        String name = "";
        // "".equals(null) is false, so a null poiName passes the first test and is then rejected
        // by the null check without throwing.
        if (!"".equals(poiName) && poiName != null) {
            name = poiName + ",";
        }
        if (!"".equals(address) && address != null) {
            // For example, poiName "Store A" and address "Main Rd" give "Store A,Main Rd"; a POI
            // name with no address leaves a trailing comma, "Store A,".
            name = name + address;
        }
        addressView.setText(name);
    }

    /***
     * 获取当前位置
     */
    private void loadCurrentLocation() {
        // The cached location is cast to SosLocation; its address replaces the field, while
        // poiName keeps its earlier value.
        SosLocation tLocation = (SosLocation) SOSApplication.getInstance().getLocationService().getLastLocation();
        if (null != tLocation) {
            latitude = tLocation.getLatitude();
            longitude = tLocation.getLongitude();
            address = tLocation.getAddress();
            locationHandler.sendEmptyMessage(1);
        } else {
            startLocation();// 重新触发地图定位
        }
    }

    Handler locationHandler = new DynamicHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or 102 with no data, only restarts positioning when both poiName
        // and address are still empty.
        if (102 == requestCode && data != null) {
            PointInfo tPoint = data.getParcelableExtra("pointInfo");
            latitude = tPoint.getLatitude();
            longitude = tPoint.getLongitude();
            address = tPoint.getAddress();
            poiName = tPoint.getPoiName();

            locationHandler.sendEmptyMessage(1);

        } else {
            if ("".equals(poiName) && "".equals(address)) {
                startLocation();// 重新触发地图定位
            }
        }
    }

    /** 初始化地图定位参数 */
    public void initLocationClient() {
        locationClient = new LocationClient(context);
        locationListener = new DynamicLocationListener(this);
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setProdName("com.talnodex.sales.4.0");
        // High-accuracy mode with setScanSpan(3000) makes the started client request a new fix
        // every 3000 ms, in gcj02 coordinates with the address included.
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(3000);
        locationClient.setLocOption(option);
    }

    /** 开始定位的方法 */
    private void startLocation() {
        Logger.info("CustomActivity", "startLocation");
        // The isStarted guard keeps repeated calls from starting the client twice.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /** 停止定位的方法 */
    final void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The client is stopped before its listener is unregistered, then the base activity is
        // torn down.
        stopLocation();
        if (locationClient != null && locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        super.onDestroy();
    }
}
