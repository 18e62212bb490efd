/*
 * Runs a customer-visit form screen that either restores a saved draft or loads the module
 * definition, then builds its widgets into row layouts and shows where the visit happens. The
 * location comes from one of three sources: the launching intent's PointInfo, the location picker
 * (request 102), or the Baidu location client followed by a Mapbar reverse-geocode. lat and lng
 * hold Mapbar coordinates, and results reach the screen as messages on locationHandler. Leaving
 * through the back key or onBeforeFinish sets the draft flag and reloads form data with the submit
 * callback. A successful save clears the flag, deletes the draft file and returns result 785 with
 * isComplete true.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.NearbyPoiSearcher;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.cascade.CustomerTextField;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.dao.PointInfo;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.FileUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;
import com.mapbar.poiquery.ReverseGeocoder;
import com.ixnofen.soslocation.CoordinateConverter;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Implements ReverseGeocoder.EventHandler so the geocoder that initPoiSearch creates with this
 * activity reports back through onReverseGeoRequest.
 */
public class DynamicVisitIngActivity extends VisitDynamicActivity implements ReverseGeocoder.EventHandler {
    private RelativeLayout locationLayout;
    TextView addressView;
    TextView poiNameView;
    TextView tvDraftTime;

    /**
     * 百度地图调用
     */
    LocationClient locationClient;
    private VisitIngLocationListener mListener;

    /**
     * Receives the codes 589827, 10012 and 10003 that this class sends, and also runs the draft
     * task that initAll posts.
     */
    Handler locationHandler = new DynamicVisitIngLocationHandler(this);

    private PoiQuery pq;
    private ReverseGeocoder reGeocoder;

    NearbyPoiSearcher nearbyPoiSearcher;

    /**
     * Reused for every reverse-geocode request; holds longitude and latitude scaled by 100000, as
     * x and y.
     */
    Point point = new Point();

    String address = "";
    String poiName = "";
    /**
     * Mapbar-system coordinates: PointInfo values pass through CoordinateConverter.toMapbar before
     * being stored here, and showSaveSuccess converts them back.
     */
    double lat = 0, lng = 0;

    /**
     * Set from the intent in allValid and used in the draft file path; needConfirmExit declares a
     * local variable with the same name, which hides this field inside that method.
     */
    String customerCode;
    private String customerName;
    private String mLocationType;

    private PointInfo mPointInfo;

    private String isTemp;

    private String planDate;

    private String repairPlanDate;

    private String visitDate;

    /**
     * These start as empty strings until allValid overwrites them with the intent extras, which
     * are null when absent; the TextUtils.isEmpty checks treat null and empty the same.
     */
    private String mVisitImgPath = "";
    private String mVisitImgDesc = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_visiting;
    }

    @Override
    public void initViews() {
        super.initViews();
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        addressView = (TextView) findViewById(R.id.location_address);
        poiNameView = (TextView) findViewById(R.id.location_poiName);
        locationLayout.setOnClickListener(new VisitIngClickListener(this));
        tvDraftTime = (TextView) findViewById(R.id.tv_draft_time);
        // Shows the time the screen was set up, as hours and minutes, e.g. 14:05.
        tvDraftTime.setText("已存草稿 " + TimeUtils.formatMillis(new Date().getTime(), "HH:mm"));
    }

    public void relocate() {
        Intent intent = new Intent(this, InitiativeLocationActivity.class);
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "jsbfdw");
        intent.putExtra("titleName", moduleName);
        // onActivityResult matches request code 102 and reads the chosen PointInfo from the
        // returned data.
        startActivityForResult(intent, 102);
    }

    /**
     * Created together with the activity; only initAll posts it, and it posts it once.
     */
    Runnable draftRunnable = new VisitIngDraftSaveTask(this);
    @Override
    public void initAll() {
        super.initAll();
        // Runs the draft task a single time, 60000 ms (one minute) after setup; nothing here posts
        // it again.
        locationHandler.postDelayed(draftRunnable, 60000);
    }

    @Override
    public void initCtrlInfo() {
        // The draft file name is the account followed by customerCode, so customerCode must
        // already be set. showSaveSuccess deletes the same path.
        String draftPath = Environment.getExternalStorageDirectory()
                + "/talnodex/modfiles//" + PreferenceHelper.getCurrentAccount() + customerCode;
        // The draft is used only when both the flag and the file exist; if either is missing, the
        // parent class loads the module definition.
        if (PreferenceHelper.isCustomerVisitingDraft() && new File(draftPath).exists()) {
            String str = FileUtil.readFile(draftPath);
            // The draft is the module XML saved at the last submit attempt.
            dataRows = formDataService.parseToMaps(str);
            elementList = formDataService.parseElements(str);
        } else {
            super.initCtrlInfo();
        }
    }

    @Override
    public void submitForm(List<Map> metricsMap) {
        Document doc = DocumentHelper.createDocument();
        Element root = null;
        Element e = null;
        root = doc.addElement("module");
        root.addAttribute("id", moduleId);
        root.addAttribute("parentModulesId", parentModuleId);
        root.addAttribute("type", "cus_module");
        root.addAttribute("actionType", "add");
        root.addAttribute("name", ModuleParser.getAttributeValue(moduleId, "text"));
        // Null entries are slots where WidgetFactory returned no widget in needConfirmExit, so
        // they are skipped.
        for (BaseFormWidget ctrl : controllers) {
            if (ctrl == null) {
                continue;
            }
            e = ctrl.getElement();
            if (e != null) {
                // Copied because a dom4j node can belong to only one parent, and the widget keeps
                // the original.
                Element element = e.createCopy();
                root.add(element);
            } else {
                errorMessage = ctrl.getValue();
                // When any widget yields no element, the submitter receives a null document. The
                // loop keeps running, so errorMessage ends up holding the value of the last such
                // widget.
                doc = null;
            }
        }

        if(metricsMap != null){
            for(int i = 0;i < metricsMap.size();i ++){
                // Each metrics map becomes one item child carrying its entries as attributes, e.g.
                // entries code=a and qty=2 give attributes code and qty. Keys and values go
                // through toString, so a null key or value throws NullPointerException.
                Element elementParent = root.addElement("item");
                Map<?, ?> map = metricsMap.get(i);
                Iterator<?> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    elementParent.addAttribute(entry.getKey().toString(), entry.getValue()
                            .toString());
                }
            }
        }
        getSubmitter().onDocument(doc);
    }


    @Override
    public void needConfirmExit() {
        Logger.debug("CustomActivity", "loadControllers begin");
        // One slot per data row, so controllers[j] lines up with elementList index j; a slot stays
        // null where no widget is created.
        controllers = new BaseFormWidget[dataRows.size()];
        LinearLayout tempLayout = null;
        // indexList holds the first element index of each row. A row ends where the next one
        // starts, and the last row ends at dataRows.size(). Example: indexList [0, 2, 5] with
        // seven rows gives elements 0-1, 2-4 and 5-6.
        for (int i = 0; i < indexList.size(); i++) {
            int tempIndex = 0;
            if (i + 1 == indexList.size()) {
                tempIndex = dataRows.size();
            } else {
                tempIndex = indexList.get(i + 1);
            }
            tempLayout = createRowLayout();
            for (int j = indexList.get(i); j < tempIndex; j++) {
                BaseFormWidget baseFormWidget = WidgetFactory.createWidget(elementList.get(j));
                if (baseFormWidget != null) {
                    if(baseFormWidget instanceof TsInfomanagerNew){
                        int metadataType = ((TsInfomanagerNew)baseFormWidget).metadataType;
                        // Only metadata types 1 and 2 are registered as listeners and mark the
                        // form as needing a customer code.
                        if(metadataType == 1 || metadataType == 2){
                            addListener((TsInfomanagerNew) baseFormWidget);
                            needsCustomerCode = true;
                        }
                    }

                    // Info manager widgets go straight into customerParent rather than into the
                    // current row.
                    if (baseFormWidget instanceof InfoManagerWidget || baseFormWidget instanceof TsInfomanagerNew) {
                        baseFormWidget.addToLayout(this, customerParent);
                        // reset runs only while the draft flag is set, and only after the widget
                        // is already in its layout.
                        if (PreferenceHelper.isCustomerVisitingDraft()) {
                            baseFormWidget.reset();
                        }
                    } else {
                        baseFormWidget.addToLayout(this, tempLayout);
                        if (PreferenceHelper.isCustomerVisitingDraft()) {
                            baseFormWidget.reset();
                        }
                        // Dividers go only between widgets in a row: none after the row's last
                        // widget and none after a BlankWidget.
                        if (!(baseFormWidget instanceof BlankWidget) && j + 1 < tempIndex) {
                            tempLayout.addView(baseFormWidget.createDivider(this));
                        }
                    }
                }
                controllers[j] = baseFormWidget;
            }
            // A row whose widgets all went to customerParent, or were all null, is not added.
            if (tempLayout.getChildCount() > 0) {
                customerParent.addView(tempLayout);
            }
        }
        // The stored customer code goes to the listeners only when the first control is a
        // CustomerTextField. Its preference key is the account id followed by
        // _v30_md_customer_code.
        if(needsCustomerCode && controllers.length > 0 && controllers[0] instanceof CustomerTextField){
            String customerCodeMetaCode = PreferenceHelper.getInstance(context).getValue("id") + "_v30_md_customer_code";
            String customerCode = PreferenceHelper.getInstance(context).getValue(customerCodeMetaCode);
            notifyListeners(customerCode);
        }
        Logger.debug("CustomActivity", "loadControllers end");
    }

    @Override
    public void allValid() {
        Intent intent = getIntent();
        mPointInfo = intent.getParcelableExtra("pointInfo");
        mVisitImgPath = intent.getStringExtra("intent_key_visit_img");
        mVisitImgDesc = intent.getStringExtra("intent_key_visit_img_desc");

        customerCode = intent.getStringExtra("customerCode");
        customerName = intent.getStringExtra("customerName");
        visitDate = intent.getStringExtra("visitDate");
        isTemp = intent.getStringExtra("isTemp");
        planDate = intent.getStringExtra("planDate");
        repairPlanDate = intent.getStringExtra("repairPlanDate");
        // Internal location runs only when no PointInfo arrived and the photo path or its
        // description is missing. With no PointInfo and both photo extras set, the photo branch
        // below shows 拍照定位 | description.
        if (null == mPointInfo && (TextUtils.isEmpty(mVisitImgPath) || TextUtils.isEmpty(mVisitImgDesc))) {
            initLocationClient();
            startLocation();
        } else if (mPointInfo != null && !TextUtils.isEmpty(mPointInfo.getPoiName())) {
            // Intent coordinates are converted to Mapbar before storage, which matches the reverse
            // conversion in showSaveSuccess. 589827 is the same code sent after the picker returns
            // a place.
            double[] mapBarLatLng = CoordinateConverter.toMapbar(mPointInfo.getLatitude(), mPointInfo.getLongitude());
            lat = mapBarLatLng[0];
            lng = mapBarLatLng[1];
            poiName = mPointInfo.getPoiName();
            address = mPointInfo.getAddress();
            mLocationType = mPointInfo.getLocationType();
            locationHandler.sendEmptyMessage(589827);
        } else if (!TextUtils.isEmpty(mVisitImgPath)) {
            String poiName = "拍照定位" + (TextUtils.isEmpty(mVisitImgDesc) ? "" : " | " + mVisitImgDesc);
            poiNameView.setText(poiName);
        } else if (!TextUtils.isEmpty(mVisitImgDesc)) {
            poiNameView.setText(mVisitImgDesc);
        } else {
            // Also reached when a PointInfo has an empty POI name and neither photo extra is set.
            poiNameView.setText("定位失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 主动定位界面返回结果
        if (102 == requestCode && null != data) {
            mPointInfo = data.getParcelableExtra("pointInfo");
            double[] mapBarLatLng = CoordinateConverter.toMapbar(mPointInfo.getLatitude(), mPointInfo.getLongitude());
            lat = mapBarLatLng[0];
            lng = mapBarLatLng[1];
            address = mPointInfo.getAddress();
            poiName = mPointInfo.getPoiName();
            locationHandler.sendEmptyMessage(589827);
        }
    }

    @Override
    public void loadFormData(DocumentCallback handler) {
        super.loadFormData(handler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves a draft, sets the not-complete result carrying the customer code, and
        // finishes, without passing the key on to the parent handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            finishWithResult(false);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The geocoder is cancelled before the POI query it works with is cleaned up. The location
        // client is then stopped and its reference dropped.
        if (reGeocoder != null) {
            reGeocoder.cancel();
        }
        reGeocoder = null;
        releasePoiQuery();
        stopLocation();
        locationClient = null;
    }

    private void releasePoiQuery() {
        if (null != pq) {
            pq.cleanup();
        }
        pq = null;
    }

    private void applyLocation() {
        // Every call builds a fresh PoiQuery setup and ReverseGeocoder.
        initPoiSearch();
        // Scales to integer units of 1e-5 degrees, with longitude as x: lng 116.40739 and lat
        // 39.90421 give point (11640739, 3990421). The cast truncates any further digits.
        point.set((int) (lng * 100000), (int) (lat * 100000));
        // 发起反地理编码请求
        nearbyPoiSearcher.reverseGeocode(point);
    }

    private void initPoiSearch() {
        com.talnodex.mapevent.MapEnvInitializer.initMapEnv(context.getApplicationContext());
        pq = PoiQuery.getInstance();
        PoiQueryInitParams p = new PoiQueryInitParams();
        try {
            // An init failure is only printed, and setup continues with the same instance.
            pq.init(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化 ReverseGeocoder
        reGeocoder = new ReverseGeocoder(this);
        reGeocoder.setMode(0);

        // 初始化 NearbyPoiSearcher
        nearbyPoiSearcher = new NearbyPoiSearcher(pq, reGeocoder);
        // No listener is set on the searcher; the search radius is 150.
        nearbyPoiSearcher.setListener(null);
        nearbyPoiSearcher.setRadius(150.0F);
    }

    final void refreshLocation() {
        applyLocation();
    }

    private void finishWithResult(boolean isFinish) {

        Intent intent = new Intent();
        intent.putExtra("isComplete", isFinish);
        Logger.info("Test","finishHandler:"+isFinish);
        // A completed visit returns an empty customerCode and, when a PointInfo exists, starts the
        // visit record with the stored details. An unfinished visit returns the code. Both cases
        // use result code 785.
        if (isFinish) {
            intent.putExtra("customerCode", "");
            if(mPointInfo != null){
                CustomerVisitHandler h = new CustomerVisitHandler(context);
                h.startVisit(mPointInfo, customerCode, customerName,visitDate,planDate,
                        repairPlanDate,isTemp,false,null,mVisitImgPath,mVisitImgDesc);
            }

        } else {
            intent.putExtra("customerCode", customerCode);
        }
        setResult(785, intent);
    }

    public void initLocationClient() {
        // 声明LocationClient类
        locationClient = new LocationClient(context);
        mListener = new VisitIngLocationListener(this);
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
        // started, not just once.
        option.setScanSpan(3000);
        locationClient.setLocOption(option);
    }

    private void startLocation() {
        Logger.info("CustomActivity", "startLocation");
        // Checking isStarted first means repeated calls neither restart nor stop a client in the
        // wrong state.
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
    public void showSaveSuccess() {
        super.showSaveSuccess();
        // Clearing the flag stops initCtrlInfo from reading a draft, and the next line deletes the
        // draft file itself.
        PreferenceHelper.setCustomerVisitingDraft(false);
        // 删除本地草稿
        FileUtil.deleteFile(Environment.getExternalStorageDirectory()
                + "/talnodex/modfiles//" + PreferenceHelper.getCurrentAccount() + customerCode);
        if(mPointInfo == null){
            // Converts the Mapbar lat and lng back and records distance 0, so
            // finishWithResult(true) can start the visit with this PointInfo.
            double[] point = CoordinateConverter.fromMapbar(lat, lng);
            //mPointInfo没有传入,表示使用内部定位,手动设置mPointInfo
            mPointInfo = new PointInfo();
            mPointInfo.setLatitude(point[0]);
            mPointInfo.setLongitude(point[1]);
            mPointInfo.setAddress(address);
            mPointInfo.setDistance(0);
            mPointInfo.setPoiName(poiName);
            mPointInfo.setLocationType(mLocationType);
        }
        finishWithResult(true);
    }

    @Override
    public void onReverseGeoRequest(ReverseGeocoder geocoder, int event,
                                    int error, Object obj) {
        try {
            // Events 0 and 3 send 10012 with no payload; event 2 sends the geocoder result as
            // 10003. Other events are ignored, and any exception is only printed.
            switch (event) {
                case 0:
                case 3: {
                    Message msg = new Message();
                    msg.what = 10012;
                    locationHandler.sendMessage(msg);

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
        // Reads from the current reGeocoder field, which is the one initPoiSearch created most
        // recently.
        msg.obj = reGeocoder.getResult();
        msg.what = 10003;
        locationHandler.sendMessage(msg);
    }

    private void saveAndFinish() {
        // The flag is set before loading because initCtrlInfo reads it, together with the draft
        // file, when the form next loads for this customer.
        PreferenceHelper.setCustomerVisitingDraft(true);
        loadFormData(new VisitIngSubmitCallback(
                this));
    }

    @Override
    public void onBeforeFinish() {
        super.onBeforeFinish();
        // Saves a draft through this hook as well; unlike the back key path, it sets no result
        // itself.
        saveAndFinish();
    }
}
