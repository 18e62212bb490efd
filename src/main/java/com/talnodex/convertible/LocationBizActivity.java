/*
 * Shows a business module form, adds the located place to what it submits, and, for modules where
 * isSpecialModule holds, manages a contact list that can be prefilled from a vCard.
 * needConfirmExit sets the layout and reloads. initAll reads the bundle, loads the module rows,
 * builds the controllers and starts the Baidu location client. applyLocation reverse-geocodes the
 * stored Mapbar lat and lng, and geocoder outcomes and picker results reach the screen as messages
 * on geocodeHandler. On submit, the point, POI name and address go to the parent as a single form
 * element whose column depends on the module id.
 */
package com.talnodex.convertible;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.NearbyPoiSearcher;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.cascade.EditTextWidget;
import com.talnodex.dao.PointInfo;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.VCardParser;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;
import com.mapbar.poiquery.ReverseGeocoder;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the reverse-geocode callbacks of the ReverseGeocoder that initPoiSearch creates with
 * this activity.
 */
public class LocationBizActivity extends BizActivity implements ReverseGeocoder.EventHandler {

    /**
     * 百度地图调用
     */
    LocationClient locationClient;
    private BizLocationListener mListener;

    private PoiQuery pq;
    private ReverseGeocoder reGeocoder;

    NearbyPoiSearcher nearbyPoiSearcher;

    private View topView;
    private RelativeLayout locationLayout;
    TextView addressView;
    TextView poiNameView;

    Point point = new Point();

    String address = "";
    String poiName = "";
    /**
     * Mapbar-system coordinates: picker results pass through CoordinateConverter.toMapbar before
     * being stored, and submitForm converts them back.
     */
    double lat = 0, lng = 0;
    LinearLayout contactLayout;

    /**
     * Both maps are keyed by contact position and stay null until initContactCtrl, which is why
     * onActivityResult checks contactViews before using it.
     */
    HashMap<Integer, String> contactPhones;
    HashMap<Integer, LinearLayout> contactViews;
    TextView addContactView;
    /**
     * Receives the codes 589827, 10012 and 10003 that this class sends.
     */
    Handler geocodeHandler = new GeocodeHandler(this);

    private void releasePoiQuery() {
        if (null != pq)
            pq.cleanup();
        pq = null;
    }

    private void applyLocation() {
        initPoiSearch();
        // Scales to integer units of 1e-5 degrees, with longitude as x; every call rebuilds the
        // POI search first.
        point.set((int) (lng * 100000), (int) (lat * 100000));
        // 发起反地理编码请求
        nearbyPoiSearcher.reverseGeocode(point);
    }

    final void refreshLocation() {
        applyLocation();
    }

    @Override
    public void needConfirmExit() {
        // The application context is used later for inflating views, for toasts and for the
        // location client.
        context = getApplicationContext();
        setContentView(R.layout.activity_biz_location);
        ScrollView sl_parent = (ScrollView) findViewById(R.id.sl_parent);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        sl_parent.setOnTouchListener(new KeyboardDismissTouchListener(this));


        // initAll calls dismissDialog at its end.
        showDialog("请稍候…", "正在获取数据…");
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reGeocoder != null) {
            reGeocoder.cancel();
        }
        reGeocoder = null;
        releasePoiQuery();
        stopLocation();
        locationClient = null;
    }

    private void initPoiSearch() {
        com.talnodex.mapevent.MapEnvInitializer.initMapEnv(context.getApplicationContext());
        pq = PoiQuery.getInstance();
        PoiQueryInitParams p = new PoiQueryInitParams();
        try {
            pq.init(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化 ReverseGeocoder
        reGeocoder = new ReverseGeocoder(this);
        reGeocoder.setMode(0);

        // 初始化 NearbyPoiSearcher
        nearbyPoiSearcher = new NearbyPoiSearcher(pq, reGeocoder);
        nearbyPoiSearcher.setListener(null);
        nearbyPoiSearcher.setRadius(150.0F);
    }

    @Override
    public void initAll() {
        // The location client is created before anything else so that startLocationOnce has a
        // client to start.
        initLocationClient();
        topView = findViewById(R.id.view_top);
        customerParent = (LinearLayout) findViewById(R.id.llbiz);
        customerParent.setPadding(0, DensityUtil.dip2px(context, 6.0F),
                0, DensityUtil.dip2px(context, 6.0F));
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        addressView = (TextView) findViewById(R.id.location_address);
        poiNameView = (TextView) findViewById(R.id.location_poiName);
        locationLayout.setOnClickListener(new VisitActionClickListener(this));
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and no location starts, but the dialog is still
        // dismissed.
        if (null != bundle) {
            moduleId = bundle.getString("moduleid");
            parentModuleId = bundle.getString("modulesid");
            label = bundle.getString("parentid");
            moduleName = bundle.getString("titleName");
            String vcf = bundle.getString("vcf");
            // allValid loads dataRows and elementList in this class, so it precedes loadControllers.
            // initContactCtrl reads controllers, so it comes after they exist.
            allValid();
            initSections();
            loadControllers();
            startLocationOnce();
            if (isSpecialModule()) {
                initContactCtrl(vcf);
            }

        }
        dismissDialog();
    }

    @Override
    public void allValid() {
        Logger.debug("BizActivity", "initCtrlInfo begin");
        // A null label loads the whole module. An empty one loads nothing and keeps the
        // top view hidden. Any other id loads that section and shows the top view.
        if (label == null) {
            dataRows = ModuleParser.getValueMaps(parentModuleId, moduleId);
            elementList = ModuleParser.getChildElements(parentModuleId, moduleId);
        } else {
            if (!label.equals("")) {
                dataRows = ModuleParser.getValueMapsById(parentModuleId,
                        label, moduleId);
                elementList = ModuleParser.getChildElementsById(parentModuleId,
                        label, moduleId);
                showTopView();
            }
        }

        Logger.debug("BizActivity", "initCtrlInfo end");
    }

    @Override
    public void loadControllers() {
        super.loadControllers();
    }

    /**
     * Needs topView, which initAll assigns before it calls allValid.
     */
    public void showTopView() {
        topView.setVisibility(View.VISIBLE);
    }

    @Override
    public void submitForm(List<Map> metricsMap) {
        // The incoming metricsMap is not used; the parent receives only the location element built
        // here.
        List<Map> elements = new ArrayList<Map>();

        String location = "";
        // Maps the module id to the column that receives the location: 44 goes to the customer
        // location, 340 and 64 to the departure, and 341 and 65 to the destination. Any other id
        // leaves the code empty.
        if (moduleId.equals("44")) {
            location = "v30_md_customer.location";
        } else {
            if (moduleId.equals("340")
                    || moduleId.equals("64")) {
                location = "v30_bd_accommodation.actual_depart";
            } else {
                if (moduleId.equals("341")
                        || moduleId.equals("65")) {
                    location = "v30_bd_accommodation.actual_destination";
                }
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("metadata_column_code", location);
        map.put("source_metadata_column_code", "");
        map.put("type", "tsEditText");
        // The JSON text is built by joining strings, so poiName and address are inserted exactly
        // as they are.
        map.put("infoValueJson", "{\"poiName\":\"" + poiName + "\",\"address\":\"" + address
                + "\"}");
        map.put("infoValue", address);
        map.put("original", "{\"text\":\"备注地址\",\"inputType\":\"default\"}");
        // Converts the Mapbar coordinates back; value is latitude then longitude with a comma
        // between, e.g. 39.90421,116.40739.
        double[] point = CoordinateConverter.fromMapbar(lat, lng);
        map.put("value", point[0] + "," + point[1]);
        elements.add(map);
        super.submitForm(elements);
    }

    /**
     * 打开位置选择器
     */
    public void openLocationPicker(Activity activity, String title) {
        Intent intent = new Intent(activity, InitiativeLocationActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "dwqr");
        // Request code 102 comes back to onActivityResult, which reads the chosen PointInfo.
        activity.startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card-scan results are tried first, but only once contact views exist; the count passed
        // in is the number of contacts so far.
        if (contactViews != null && CardScanHelper.handleActivityResult(this, requestCode, resultCode, data, CardScanHelper.TYPE_CONTACT, contactViews.size())) {
            //handled
        } else if (requestCode == 200 && resultCode == 300) {
            if (data != null) {
                int position = data.getIntExtra("pos", -1);
                String contactName = data.getStringExtra("name");
                String contactPhone = data.getStringExtra("result");
                if (contactPhone != null && !contactPhone.isEmpty()) {
                    addContact(position, contactName, contactPhone);
                }
            }
        } else {
            // 主动定位界面返回结果
            if (102 == requestCode && null != data) {
                PointInfo info = data.getParcelableExtra("pointInfo");
                // Picker coordinates become Mapbar before storage, and 589827 follows, as in the
                // other classes.
                double[] mapBarLatLng = CoordinateConverter.toMapbar(info.getLatitude(), info.getLongitude());
                lat = mapBarLatLng[0];
                lng = mapBarLatLng[1];
                address = info.getAddress();
                poiName = info.getPoiName();
                geocodeHandler.sendEmptyMessage(589827);
            } else if ("".equals(poiName) && "".equals(address)) {
                startLocation();
            }
        }
    }

    private void startLocationOnce() {
        startLocation();
    }

    public void initLocationClient() {
        // 声明LocationClient类
        locationClient = new LocationClient(context);
        mListener = new BizLocationListener(this);
        // 注册监听函数
        locationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setProdName("com.talnodex.sales.4.0");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A 3000 ms scan span makes the client report a fix every three seconds while it is
        // started.
        option.setScanSpan(3000);
        locationClient.setLocOption(option);
    }

    private void startLocation() {
        Logger.info("BizActivity", "startLocation");
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    final void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    public void onReverseGeoRequest(ReverseGeocoder geocoder, int event,
                                    int error, Object obj) {
        try {
            switch (event) {
                case 0:
                case 3: {
                    String reason = "";
                    // Error codes 0 through 5 become a text reason; any other code sends an empty
                    // reason. Event 2 sends the result as 10003, other events are ignored, and
                    // exceptions are only printed.
                    switch (error) {
                        case 0:
                            reason = "无错误";
                            break;
                        case 1:
                            reason = "取消搜索操作";
                            break;
                        case 2:
                            reason = "无搜索结果";
                            break;
                        case 3:
                            reason = "没有本地离线数据";
                            break;
                        case 4:
                            reason = "请连接网络";
                            break;
                        case 5:
                            reason = "无搜索权限";
                            break;

                        default:
                            break;
                    }
                    Message msg = new Message();
                    msg.obj = reason;
                    msg.what = 10012;
                    geocodeHandler.sendMessage(msg);
                }
                break;

                case 2:
                    sendGeocodeResult();
                    break;
            }
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendGeocodeResult() {
        Message msg = new Message();
        msg.obj = reGeocoder.getResult();
        msg.what = 10003;
        geocodeHandler.sendMessage(msg);
    }

    private void initContactCtrl(String vcf) {
        // Runs before the contact block is added, so only controllers that already exist can be
        // hidden.
        hideEmptyControls();
        LinearLayout ctrl = (LinearLayout) View.inflate(context, R.layout.customer_contact_ctrl, null);
        customerParent.addView(ctrl);
        contactPhones = new HashMap<Integer, String>();
        contactViews = new HashMap<Integer, LinearLayout>();
        contactLayout = (LinearLayout) ctrl.findViewById(R.id.ll_contact);
        addContactView = (TextView) ctrl.findViewById(R.id.add_contact);
        ctrl.findViewById(R.id.add_contact).setOnClickListener(new ContactLimitClickListener(
                this));
        addSpacer();
        // A non-empty vcf is parsed. A valid card fills the customer name and address fields and
        // becomes a contact at position contactPhones.size(), which is 0 at this point.
        if (vcf != null && vcf.length() > 0) {
            VCardParser p = new VCardParser(vcf);
            if (p.isValid()) {
                setCustomerName(p.getOrganization());
                setCustomerAddress(p.getAddress());
                addContact(contactPhones.size(), p.getName(), p.pack());
            } else {
                showToast("识别出错，请重试");
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg,
                Toast.LENGTH_LONG).show();
    }

    private void addContact(int pos, String name, String phone) {
        TextView phoneTv = null;
        // An existing position is updated in place, replacing the shown name and the stored phone;
        // a new position inflates a row and appends it to the list.
        if (contactViews.containsKey(pos)) {
            LinearLayout layout = contactViews.get(pos);
            phoneTv = (TextView) layout.findViewById(R.id.phone_tv);
            phoneTv.setText(name);
            this.contactPhones.put(pos, phone);
        } else {
            LinearLayout layout = (LinearLayout) View.inflate(context,
                    R.layout.customer_contact_item, null);
            contactLayout.addView(layout);
            phoneTv = (TextView) layout.findViewById(R.id.phone_tv);
            phoneTv.setText(name);
            this.contactPhones.put(pos, phone);
            contactViews.put(pos, layout);
        }
        if (phoneTv != null) {
            // The click listener is attached again on every call, so it always carries the latest
            // name and phone for that position.
            phoneTv.setOnClickListener(new ContactAddClickListener(this, pos, name, phone));
        }
    }

    public String getContactsJson() {
        // Modules that are not special, and any exception, give an empty string.
        if (!isSpecialModule()) {
            return "";
        }
        try {
            JsonArray array = new JsonArray();
            // Reads positions 0 through size minus one in order, so the array follows position
            // order and depends on positions running consecutively from 0.
            for (int i = 0; i < this.contactPhones.size(); i++) {
                String phone = contactPhones.get(i);
                JsonObject2 obj = new JsonObject2(phone);
                array.put(obj);
            }
            return array.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private void setCustomerName(String customerName) {
        // Every EditTextWidget whose column code is v30_md_customer.name gets the text; other
        // widget types with that code are left unchanged.
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                if (controllers[i].metadataColumnCode != null) {
                    if (controllers[i].metadataColumnCode.equals("v30_md_customer.name")) {
                        if (controllers[i] instanceof EditTextWidget) {
                            EditTextWidget edit = (EditTextWidget) controllers[i];
                            edit.setText2(customerName);
                        }
                    }
                }
            }
        }
    }

    private void setCustomerAddress(String address) {
        // Every EditTextWidget whose column code is v30_md_customer.address gets the text; other
        // widget types are left unchanged.
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                if (controllers[i].metadataColumnCode != null) {
                    if (controllers[i].metadataColumnCode.equals("v30_md_customer.address")) {
                        if (controllers[i] instanceof EditTextWidget) {
                            EditTextWidget edit = (EditTextWidget) controllers[i];
                            edit.setText2(address);
                        }
                    }
                }
            }
        }
    }

    /**
     * 控件是否没有值
     */
    private boolean isEmptyControl(BaseFormWidget widget) {
        // Both null and empty values count as empty.
        return TextUtils.isEmpty(widget.getValue());
    }

    private void hideEmptyControls() {
        // Only EditTextWidget controls are hidden, using GONE; empty widgets of other types stay
        // visible.
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                if (isEmptyControl(controllers[i])) {
                    if (controllers[i] instanceof EditTextWidget) {
                        EditTextWidget edit = (EditTextWidget) controllers[i];
                        edit.setRootVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
