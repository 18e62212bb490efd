/*
 * Drives the in-progress screen of a customer visit. It reads the customer and visit details from
 * the launching intent, shows the visit's modules, sub-modules and type-3 plugins as tappable
 * rows, and tracks where the visit takes place. The position comes from a PointInfo passed in or
 * returned by the location screen, or else from a LocationClient. Coordinates are turned into a
 * scaled Point and reverse-geocoded, and the geocoder's callbacks reach the handler as messages.
 * Row status text lives in VisitModuleSettings and is refreshed when a module screen reports
 * completion. Leaving hands result code 785 back to the caller, after starting the visit record
 * when the visit is completed with a known position.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.application.SOSApplication;
import com.talnodex.convertible.VisitDynamicActivity;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.NearbyPoiSearcher;
import com.talnodex.customer.VisitModuleSettings;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.Module;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.PromotionModle;
import com.talnodex.dao.Submodule;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MapEnvInitializer;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.params.ShareUrlParams;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;
import com.mapbar.poiquery.ReverseGeocoder;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户拜访--拜访进行中界面
 *
 */
@NickName(("bfzx"))
@Deprecated
public class CustomerVisitIngActivity extends BaseActivity implements
        View.OnClickListener, ReverseGeocoder.EventHandler {
    private String customerCode;
    private String customerName;
    private String visitDate;
    private String isTemp;
    private String planDate;
    private String repairPlanDate;

    /**
     * Launching intent, set in loadIntentData; when state is restored, onCreate takes the saved
     * copy, and onSaveInstanceState stores it again.
     */
    private Intent intent;

    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    TextView addressText;
    TextView poiNameText;
    private LinearLayout locationLayout;
    private TextView accompanyNameText;
    private LinearLayout accompanyLayout;

    private LinearLayout moduleLayout;
    private LinearLayout submoduleLayout;
    private LinearLayout submodulePluginLayout;//插件

    private LinearLayout accompanyMoreLayout; // 更多插件

    private LocationClient locationClient;

    private LocationReceiveListener locationListener;

    /**
     * Holds the module list and the per-module status strings shown on each row; every render and
     * result update reads or writes through it.
     */
    private VisitModuleSettings visitDataStore;
    private CustomerVisitHandler pointInfoStore;
    /**
     * 地址逆编码
     */
    NearbyPoiSearcher locationHelper;

    /**
     * Recreated on each initPoiQuery call; onReverseGeoRequest reads its result and onDestroy
     * cancels it.
     */
    private ReverseGeocoder reverseGeocoder;
    private PoiQuery poiQuery;

    /**
     * Current visit position; null until it is passed in the intent or returned from the location
     * screen, and finishVisit records a started visit only when it is set.
     */
    PointInfo pointInfo;
    private ArrayList<Module> modules;
    /**
     * 定位方式
     */
    String locationType;
    /**
     * Reused for every reverse-geocode request; x holds longitude and y latitude, each multiplied
     * by 100000 and truncated, so 116.397428 becomes 11639742.
     */
    Point locationPoint = new Point();

    String address = "";

    String poiName = "";

    /**
     * Assigned in this class only from CoordinateConverter output, never from the raw PointInfo
     * values.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Code and name of the person picked in the accompany list (request 257); the code is passed
     * to startVisit and the name is shown in accompanyNameText. Both stay empty until something is
     * picked.
     */
    private String selectedCode = "";
    private String selectedName = "";

    /**
     * Taken from the launching intent and replaced by the location screen's result; a non-empty
     * value with no PointInfo makes initData show a photo label instead of starting location.
     */
    String visitImage = "";// 拍照图片
    String visitImageDesc = "";

    /**
     * Receives messages 786, 10003 and 10012 sent from this class; onPause and onDestroy drop any
     * that are still queued.
     */
    Handler handler = new VisitIngHandler(this);

    /**
     * 释放
     */
    final void releasePoiQuery() {
        // Runs cleanup only when a query exists, then clears the field, so a repeated call does
        // nothing more.
        if (poiQuery != null) {
            poiQuery.cleanup();

        }
        poiQuery = null;
    }

    /**
     * Rebuilds the POI query, geocoder and searcher on each call, then asks for a reverse geocode
     * of the current latitude and longitude; the answer arrives in onReverseGeoRequest.
     */
    private void updateLocationPoint() {
        // 更新经纬度
        initPoiQuery();
        // initPoiQuery has to run before this, because locationHelper is only assigned there and
        // is null before the first call.
        locationPoint.set((int) (longitude * 100000),
                (int) (latitude * 100000));
        locationHelper.reverseGeocode(locationPoint);

    }

    /**
     * Package-visible wrapper around updateLocationPoint; it geocodes whatever latitude and
     * longitude hold at the moment of the call.
     */
    final void refreshLocation() {
        updateLocationPoint();
    }

    private void initPoiQuery() {
        // The map environment is set up before PoiQuery is touched; an exception from init is only
        // printed, so the geocoder and searcher are still built afterwards.
        MapEnvInitializer.initMapEnv(context.getApplicationContext());
        // 初始化PoiQuery对象
        poiQuery = PoiQuery.getInstance();
        PoiQueryInitParams params = new PoiQueryInitParams();
        try {
            poiQuery.init(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建逆地理编码对象
        reverseGeocoder = new ReverseGeocoder(this);
        // 设置逆地理编码使用的模式
        reverseGeocoder.setMode(0);

        // 地理信息查询辅助类,逆编码
        locationHelper = new NearbyPoiSearcher(poiQuery, reverseGeocoder);
        // No listener is set on the searcher; geocoding events come to this activity instead, as
        // the ReverseGeocoder.EventHandler passed above, within a search radius of 150.
        locationHelper.setListener(null);
        locationHelper.setRadius(150);
    }

    /**
     * 显示确认对话框
     */
    public void showConfirmDialog(String title,
                                  String message,
                                  String confirm,
                                  DialogButtonListener confirmListener,
                                  String cancel,
                                  DialogButtonListener cancelListener) {
        // Shows the dialog through the DialogHelper instance for this activity; onClick uses it to
        // confirm ending the visit.
        DialogHelper.getInstance(this).showDialog(title, message, confirm, confirmListener, cancel, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored bundle carries the intent saved in onSaveInstanceState; its extras class
        // loader is set so the PointInfo extra can be unparcelled later.
        if (savedInstanceState != null) {
            intent = savedInstanceState.getParcelable("intent");
            if (intent != null) {
                intent.setExtrasClassLoader(PointInfo.class.getClassLoader());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the intent, with any PointInfo extra, for the next onCreate.
        outState.putParcelable("intent", intent);
        super.onSaveInstanceState(outState);
    }

    /**
     * Picks how the position is obtained: a passed PointInfo is used directly, a photo without a
     * position only labels the row, and otherwise live locating starts. After any of these
     * branches the module list, customer preferences and plugin rows are set up. It needs the
     * views and visitDataStore prepared in initView, so it runs at the end of that method.
     */
    @Override
    public void initData() {
        pointInfo = intent
                .getParcelableExtra("pointInfo");

        visitImage = intent.getStringExtra("intent_key_visit_img");
        visitImageDesc = intent.getStringExtra("intent_key_visit_img_desc");

        if (pointInfo != null) {
            // latlng[0] is used as latitude and latlng[1] as longitude; these converted values are
            // what updateLocationPoint scales and geocodes.
            double[] latlng = CoordinateConverter.convert(
                    pointInfo.getLatitude(), pointInfo.getLongitude());
            latitude = latlng[0];
            longitude = latlng[1];
            poiName = pointInfo.getPoiName();
            address = pointInfo.getAddress();
            locationType = pointInfo.getLocationType();
            // Sent only after the fields above are filled, so the handler can read the new
            // position.
            handler.sendEmptyMessage(786);
        } else if (pointInfo == null && !TextUtils.isEmpty(visitImage)) { // 拍照定位了，无位置信息
            poiNameText.setText(("拍照定位"));
        } else {
            // The client is configured first and then started; updates every 3000 ms go to
            // LocationReceiveListener.
            initLocationClient();
            startLocating();
        }

        // Loaded before renderModules, which reads this field and draws nothing when it is null.
        modules = visitDataStore.getVisitModules();
        renderModules();
        saveCustomerInfo();
        renderPlugins();
    }

    private void saveCustomerInfo() {
        // 保存客户信息
        CustomerModle customer = new CustomerModle();
        // Builds a customer from the intent's code and name so fillPromotion can attach promotion
        // data, then writes the values to preferences under keys prefixed by the stored "id"
        // value, storing null as an empty string.
        customer.setCode(customerCode);
        customer.setName(customerName);

        CustomerService customerService = new CustomerService(context);
        customerService.fillPromotion(customer);

        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        // With a stored id of "u1" the key here is "u1_v30_md_customer_name".
        helper.put(helper.get("id") + "_v30_md_customer_name",
                customer.getName() != null ? customer.getName() : "");
        helper.put(helper.get("id") + "_v30_md_customer_code",
                customer.getCode() != null ? customer.getCode() : "");

        PromotionModle promo = customer.getPromotionModle();
        String vcode = "";
        String sdate = "";
        String edate = "";
        // Without promotion data all three promotion keys are overwritten with empty strings, so
        // values saved for an earlier customer do not remain.
        if (promo != null) {
            vcode = promo.getCode();
            sdate = promo.getStartTime();
            edate = promo.getEndTime();
        }
        helper.put(helper.get("id") + "_v30_bd_promotion_code",
                vcode != null ? vcode : "");
        helper.put(helper.get("id") + "_v30_bd_promotion_starttime",
                sdate != null ? sdate : "");
        helper.put(helper.get("id") + "_v30_bd_promotion_endtime",
                edate != null ? edate : "");

    }

    /**
     * Runs first in initView: it creates the stores and sets intent, which initData and the click
     * handlers read.
     */
    private void loadIntentData() {
        visitDataStore = new VisitModuleSettings(context);
        pointInfoStore = new CustomerVisitHandler(context);
        intent = getIntent();
        customerCode = intent.getStringExtra("customerCode");
        customerName = intent.getStringExtra("customerName");
        // 保存客户编码和名称
        ShareUrlParams.customerCode = customerCode;
        ShareUrlParams.customerName = customerName;
        // 保存位置信息
        ShareUrlParams.setPointInfo((PointInfo) intent.getParcelableExtra("pointInfo"));

        // These four extras are only passed on to startVisit in finishVisit.
        visitDate = intent.getStringExtra("visitDate");
        isTemp = intent.getStringExtra("isTemp");
        planDate = intent.getStringExtra("planDate");
        this.repairPlanDate = intent.getStringExtra("repairPlanDate");
    }

    @Override
    public void initView() {
        // Must come before the title is set, because titleText shows customerName; initData at the
        // end needs every view found in this method.
        loadIntentData();
        leftText = (TextView) findViewById(R.id.top_left_text);
        leftText.setOnClickListener(this);
        leftText.setText(("拜访"));
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(customerName);

        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText(("完成"));
        rightText.setOnClickListener(this);

        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        addressText = (TextView) findViewById(R.id.location_address);
        poiNameText = (TextView) findViewById(R.id.location_poiName);
        locationLayout.setOnClickListener(this);

        accompanyLayout = (LinearLayout) findViewById(R.id.accompany_layout);
        accompanyNameText = (TextView) findViewById(R.id.accompany_name);
        accompanyLayout.setOnClickListener(this);
        // The accompany row is shown only when the config value is exactly 1.
        if (ConfigConstant.getAccompanyVist() == 1) {
            accompanyLayout.setVisibility(View.VISIBLE);
        } else {
            accompanyLayout.setVisibility(View.GONE);
        }

        moduleLayout = (LinearLayout) findViewById(R.id.module_layout);
        submoduleLayout = (LinearLayout) findViewById(R.id.submodule_layout);
        submodulePluginLayout = (LinearLayout) findViewById(R.id.submodule_plugin);
        accompanyMoreLayout = (LinearLayout) findViewById(R.id.accompany_plugin_more);
        accompanyMoreLayout.setOnClickListener(this);

        initData();
    }

    @Override
    public int getLayout() {

        return R.layout.activity_visiting_layout;
    }

    /**
     * A completed visit returns an empty customerCode and, when a position is known, starts the
     * visit record with the accompany code and the photo. An unfinished exit returns the
     * customer's code instead.
     */
    void finishVisit(boolean isComplete) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isComplete", isComplete);
        Logger.info("Test", "finishHandler:" + isComplete);
        if (isComplete) {
            returnIntent.putExtra("customerCode", "");
            if (pointInfo != null) {// 用户选择拜访中 处理 拜访进行中
                CustomerVisitHandler visitHandler = new CustomerVisitHandler(
                        context);
                visitHandler.startVisit(pointInfo, customerCode, customerName,
                        visitDate, planDate, repairPlanDate, isTemp, false,
                        selectedCode, visitImage, visitImageDesc);
            }
        } else {
            returnIntent.putExtra("customerCode", customerCode);
        }
        // Result code 785 is set before finish so the caller receives isComplete and customerCode.
        CustomerVisitIngActivity.this.setResult(
                785, returnIntent);
        finish();

    }


    /**
     * Passes the current module list to initModuleStates in the settings store.
     */
    final void saveModules() {
        visitDataStore.initModuleStates(modules);
    }

    @Override
    public void skip2Location(Activity activity,Intent intent){
        // Request code 102 is matched in onActivityResult, which reads back pointInfo and the
        // photo extras.
        intent.setClass(activity, InitiativeLocationActivity.class);
        activity.startActivityForResult(intent, 102);
    }

    @Override
    public void onClick(View v) {
        // Fixed views are matched first; module and sub-module rows carry their model as the tag,
        // so the tag checks route every generated row, while dividers and plugin rows never get
        // here through a tag.
        if (v.equals(locationLayout)) {
            UserTrackLogger.logButtonClick("dzdw");
            Intent intent = new Intent();
            intent.putExtra("titleName", "客户拜访");
            // The customer code here is read from the launching intent's "code" extra, not from
            // the customerCode field.
            intent.putExtra("customerCode", this.intent.getStringExtra("code"));
            intent.putExtra("intent_key_visit_img", visitImage);
            intent.putExtra("intent_key_visit_img_desc", visitImageDesc);
            intent.putExtra("is_to_take_photo", true);
            skip2Location(this, intent);
        } else if (v.equals(leftText)) {
            // While the sub-module panel is open, both title buttons only slide back to the main
            // list.
            if (submoduleLayout.getVisibility() == View.VISIBLE) {
                UserTrackLogger.logButtonClick("fh");
                hideSubModules();
            } else {
                UserTrackLogger.logButtonClick("bf");
                finishVisit(false);
            }

        } else if (v.equals(rightText)) {//完成
            if (submoduleLayout.getVisibility() == View.VISIBLE) {
                UserTrackLogger.logButtonClick("fh");
                hideSubModules();
            } else {
                UserTrackLogger.logButtonClick("wc");
                showConfirmDialog(null, ("确定结束拜访吗？"), ("确定"), new VisitIngConfirmListener(this), ("取消"), new VisitIngNoopDialogListener(this));
            }

        } else if (v.equals(accompanyLayout)) {
            UserTrackLogger.logButtonClick("pfry");
            openAccompanyList();
        } else if (v == accompanyMoreLayout) {
            UserTrackLogger.logButtonClick("tjgd");
            // Opens the plugin market for type 3, the same type that renderPlugins lists.
            PluginManager.openMarket(this, 3);
        } else if (v.getTag() instanceof Module) {
            Module module = (Module) v.getTag();
            // A module with sub-modules opens the sub-panel; otherwise its own screen opens
            // without a parent id.
            if (module.getSubModuleList() != null
                    && module.getSubModuleList().size() > 0) {
                showSubModules(module);
            } else {
                UserTrackLogger.logButtonClick("ci_" + module.getId());
                // "29" is sent as modulesid for both module and sub-module rows.
                openVisitModule(module.getText(), module.getId(), null,
                        "29");
            }
        } else if (v.getTag() instanceof Submodule) {
            Submodule module = (Submodule) v.getTag();
            UserTrackLogger.logButtonClick("ci_" + module.getId());
            openVisitModule(module.getText(), module.getId(),
                    module.getParentId(), "29");

        }
    }

    /**
     * Request code 257 matches the branch in onActivityResult that fills selectedCode and
     * selectedName, and only on RESULT_OK.
     */
    private void openAccompanyList() {
        startActivityForResult(new Intent(this, AccompanyListActivity.class),
                257);
    }

    /**
     * parentid is added only for sub-modules; request code 16 leads to the status refresh in
     * onActivityResult when the screen comes back complete.
     */
    private void openVisitModule(String text, String moduleId, String parentId, String subModuleId) {
        Intent intent = new Intent(
                this,
                VisitDynamicActivity.class);
        intent.putExtra("moduleid", moduleId);
        intent.putExtra("modulesid", subModuleId);
        if (parentId != null) {
            intent.putExtra("parentid", parentId);
        }
        intent.putExtra("titleName", text);
        intent.putExtra("btnName", "完成");
        startActivityForResult(intent, 16);
    }

    /**
     * Back is handled here without calling super: it closes the sub-panel if it is open and
     * otherwise finishes the visit as unfinished; all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (submoduleLayout.getVisibility() == View.VISIBLE) {
                hideSubModules();
            } else {
                finishVisit(false);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showSubModules(Module module) {

        // The main list slides left by its own width while the sub-panel slides in from the right,
        // both over 500 ms; visibility changes at once, and the animation only moves what is
        // drawn. Before layout the width is 0, so no slide is seen.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                -moduleLayout.getWidth(), 0, 0);
        translateAnimation.setDuration(500);
        moduleLayout.startAnimation(translateAnimation);
        moduleLayout.setVisibility(View.GONE);
        translateAnimation = new TranslateAnimation(moduleLayout.getWidth(), 0,
                0, 0);
        translateAnimation.setDuration(500);
        submoduleLayout.startAnimation(translateAnimation);
        submoduleLayout.setVisibility(View.VISIBLE);
        // Rows are rebuilt on each opening, so their status text matches the store.
        renderSubModules(module.getSubModuleList());
    }

    private void hideSubModules() {
        // Mirror of showSubModules: the sub-panel leaves to the right and the main list comes back
        // from the left.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                submoduleLayout.getWidth(), 0, 0);
        translateAnimation.setDuration(500);
        submoduleLayout.startAnimation(translateAnimation);
        submoduleLayout.setVisibility(View.GONE);
        translateAnimation = new TranslateAnimation(-submoduleLayout.getWidth(),
                0, 0, 0);
        translateAnimation.setDuration(500);
        moduleLayout.startAnimation(translateAnimation);
        moduleLayout.setVisibility(View.VISIBLE);
    }

    private void renderSubModules(ArrayList<Submodule> modules) {
        List<PluginApp> plugins = PluginManager.getInstance()
                .getPluginsByType(3);
        if (plugins.size() > 0) {
        }
        // Old rows are cleared so reopening a module does not stack entries; dividers go between
        // rows but not after the last.
        submoduleLayout.removeAllViews();
        for (int i = 0; i < modules.size(); i++) {
            View subItemView = LayoutInflater.from(context).inflate(
                    R.layout.visiting_item_layout, null);
            ImageView moduleLogo = (ImageView) subItemView
                    .findViewById(R.id.left_imageview);
            // Ids must be numeric strings, or parseInt throws NumberFormatException.
            Drawable drawable = getModuleIcon(Integer.parseInt(modules.get(i)
                    .getId()));
            moduleLogo.setImageDrawable(drawable);
            TextView moduleName = (TextView) subItemView
                    .findViewById(R.id.module_name);
            moduleName.setText(modules.get(i).getText());
            TextView moduleStatus = (TextView) subItemView
                    .findViewById(R.id.module_status);
            String status = visitDataStore.getModuleValue(modules.get(i)
                    .getId());
            // An empty stored value means nothing was recorded, and the row shows 未填写.
            if (!"".equals(status)) {
                moduleStatus.setText(status);
            } else {
                moduleStatus.setText(("未填写"));
            }
            // onClick and onActivityResult use this tag to identify the sub-module.
            subItemView.setTag(modules.get(i));
            subItemView.setOnClickListener(this);
            submoduleLayout.addView(subItemView);
            if (i != modules.size() - 1) {
                submoduleLayout.addView(createDivider());
            }
        }
    }

    /**
     * 主模块渲染
     */
    private void renderModules() { // 主模块渲染
        // A null list draws nothing. Id "35" is never drawn as a row, and when it is the only
        // entry the whole module area is hidden: ["35"] hides it, ["35","37"] shows one row for
        // 37.
        if (modules != null) {
            if (modules.size() == 1 && modules.get(0).getId().equals("35")) {
                moduleLayout.setVisibility(View.GONE);
            } else {
                moduleLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < modules.size(); i++) {
                if (!modules.get(i).getId().equals("35")) {
                    View subItemView = LayoutInflater.from(context).inflate(
                            R.layout.visiting_item_layout, null);
                    ImageView moduleLogo = (ImageView) subItemView
                            .findViewById(R.id.left_imageview);
                    Drawable drawable = getModuleIcon(Integer
                            .parseInt(modules.get(i).getId()));
                    moduleLogo.setImageDrawable(drawable);
                    TextView moduleName = (TextView) subItemView
                            .findViewById(R.id.module_name);
                    moduleName.setText(modules.get(i).getText());
                    TextView moduleStatus = (TextView) subItemView
                            .findViewById(R.id.module_status);
                    String status = visitDataStore.getModuleValue(modules.get(i)
                            .getId());
                    if (!"".equals(status)) {
                        moduleStatus.setText(status);
                    } else {
                        moduleStatus.setText(("未填写"));
                    }
                    subItemView.setTag(modules.get(i));
                    subItemView.setOnClickListener(this);
                    moduleLayout.addView(subItemView);
                    if (i != modules.size() - 1) {
                        moduleLayout.addView(createDivider());
                    }
                }
            }
        }
    }

    private void renderPlugins() {
        // Plugin rows get their own click listener keyed by app id and no tag, so onClick's tag
        // checks do not handle them.
        List<PluginApp> plugins = PluginManager.getInstance().getPluginsByType(3);
        if (plugins.size() == 0) {
            // 如果没有插件，隐藏按钮
            submodulePluginLayout.setVisibility(View.GONE);
            return;
        } else {
            // 如果有插件，显示按钮
            submodulePluginLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < plugins.size(); i++) {
            PluginApp mApp = plugins.get(i);
            View subItemView = LayoutInflater.from(context).inflate(
                    R.layout.visiting_item_layout, null);
            ImageView moduleLogo = (ImageView) subItemView
                    .findViewById(R.id.left_imageview);
            // The icon goes through the app's shared image loader, with options built from a 32 dp
            // size and the default circle drawable.
            SOSApplication.getGlobalImageLoader().displayImage(mApp.getIcon(), moduleLogo,
                    ImageOptionsUtil.buildOptions(DensityUtil.dip2px(this, 32), R.drawable.plugin_default_image_circle));
            TextView moduleName = (TextView) subItemView
                    .findViewById(R.id.module_name);
            moduleName.setText(mApp.getAppname());
            TextView moduleStatus = (TextView) subItemView
                    .findViewById(R.id.module_status);
            // Plugins have no stored status, so the status column stays blank.
            moduleStatus.setText("");
            int appId = mApp.getAppid();
            subItemView.setOnClickListener(new PluginOpenClickListener(this, appId));
            submodulePluginLayout.addView(subItemView);
            if (i != plugins.size() - 1) {
                submodulePluginLayout.addView(createDivider());
            }
        }
    }

    /**
     * A 0.5 dp line across the full width, inset 10 dp on the left; its tag stays null, and the
     * loops in onActivityResult rely on that to skip it.
     */
    public View createDivider() {
        View dividerView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 0.5f));
        params.setMargins(TimeUtils.dpToPx(context, 10), 0, 0, 0);
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(getResources().getColor(
                R.color.ts_line_color));
        return dividerView;
    }

    private Drawable getModuleIcon(int moduleId) {
        Drawable drawable;
        // Ids 36 to 39, 49, 50 and 1005 each map to a drawable; any other id gets the same icon as
        // 39.
        switch (moduleId) {
            case 49:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_score);
                break;
            case 50:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_check);
                break;
            case 37:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_patrolshop);
                break;
            case 38:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_promotion);
                break;
            case 39:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_reimbursement);
                break;
            case 36:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_orderform);
                break;
            case 1005:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_accompany_check);
                break;
            default:
                drawable = getResources()
                        .getDrawable(
                                R.drawable.work_icon_stdt_reimbursement);
                break;
        }
        return drawable;
    }


    /**
     * 初始化定位
     */
    public void initLocationClient() {
        // Each call creates a new client, and the listener is registered before the options are
        // set. The options ask for gcj02 coordinates, GPS, high accuracy, an address and a fix
        // every 3000 ms.
        locationClient = new LocationClient(context);
        locationListener = new LocationReceiveListener(this);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setProdName("com.talnodex.sales.4.0");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setScanSpan(3000); // 设置发起定位请求的间隔
        option.setOpenGps(true); // 打开gps
        locationClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        Logger.info("CustomerVisitIngActivity",
                "startLocation");
        // Does nothing when initLocationClient has not run or the client is already running.
        if (locationClient != null) {
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 停止定位
     */
    final void stopLocating() {
        // Called from onDestroy; does nothing when locating never started.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location screen's pointInfo replaces the current one and goes through the same
        // conversion and 786 message as in initData.
        if (102 == requestCode && data != null) {
            pointInfo = data.getParcelableExtra("pointInfo");
            visitImage = data.getStringExtra("intent_key_visit_img");
            visitImageDesc = data.getStringExtra("intent_key_visit_img_desc");
            double[] latlng = CoordinateConverter
                    .convert(pointInfo.getLatitude(),
                            pointInfo.getLongitude());
            latitude = latlng[0];
            longitude = latlng[1];
            address = pointInfo.getAddress();
            poiName = pointInfo.getPoiName();
            handler.sendEmptyMessage(786);
        } else if (16 == requestCode && data != null) {
            // Only a module screen that reports complete changes anything; its moduleId is marked
            // 已提交 and both lists are scanned again.
            boolean isComplete = data.getBooleanExtra("complete", false);
            if (isComplete) {
                String result = data.getStringExtra("moduleId");
                visitDataStore.setModuleValue(result, ("已提交"));
                // Divider children have null tags and are skipped; each sub-module row whose
                // stored value is 已提交 shows that text.
                for (int i = 0; i < submoduleLayout.getChildCount(); i++) {
                    Submodule submodule = (Submodule) submoduleLayout
                            .getChildAt(i).getTag();
                    if (submodule != null) {
                        if (visitDataStore.getModuleValue(submodule.getId())
                                .equals(("已提交"))) {
                            TextView statusText = (TextView) submoduleLayout
                                    .getChildAt(i).findViewById(
                                            R.id.module_status);
                            statusText.setText(("已提交"));
                        }
                    }
                }

                // A parent module shows a count: 2 of 3 sub-modules submitted gives "2/3已提交",
                // which is also stored as the parent's value. With none submitted the row is left
                // as it is.
                for (int i = 0; i < moduleLayout.getChildCount(); i++) {
                    Module module = (Module) moduleLayout.getChildAt(i)
                            .getTag();
                    if (module != null) {
                        if (module.getSubModuleList() != null
                                && module.getSubModuleList().size() > 0) {
                            int count = 0;
                            for (Submodule submodule : module
                                    .getSubModuleList()) {
                                if (visitDataStore.getModuleValue(
                                        submodule.getId()).equals(("已提交"))) {
                                    count++;
                                }
                            }
                            TextView moduleStatus = (TextView) moduleLayout
                                    .getChildAt(i).findViewById(
                                            R.id.module_status);
                            if (count > 0) {
                                String status = count
                                        + "/"
                                        + module.getSubModuleList().size()
                                        + ("已提交");
                                moduleStatus.setText(status);
                                visitDataStore.setModuleValue(module.getId(),
                                        status);
                            }
                        } else {
                            // A module without sub-modules shows 已提交 once its own stored value
                            // says so.
                            if (visitDataStore.getModuleValue(module.getId())
                                    .equals(("已提交"))) {
                                TextView statusText = (TextView) moduleLayout
                                        .getChildAt(i).findViewById(
                                                R.id.module_status);
                                statusText.setText(("已提交"));
                            }
                        }
                    }
                }
            }
        } else if (257 == requestCode
                && resultCode == Activity.RESULT_OK && data != null) {

            // Takes the accompany person chosen in AccompanyListActivity; selectedCode later goes
            // to startVisit.
            selectedCode = data.getStringExtra("code");
            selectedName = data.getStringExtra("name");
            accompanyNameText.setText(selectedName);
        }
    }

    /**
     * 逆geo回调
     */
    @Override
    public void onReverseGeoRequest(ReverseGeocoder geocoder, int event, int error, Object data) {
        // Events 0 and 3 turn the error code into a message text, empty for any code other than 0
        // to 5, posted as 10012. Event 2 posts the geocoder result as 10003, and other events are
        // ignored. Any exception is printed and swallowed.
        try {
            String eidString = "";
            switch (event) {
                case 0:
                case 3:
                    switch (error) {
                        case 0:
                            eidString = ("无错误");
                            break;
                        case 1:
                            eidString = ("取消搜索操作");
                            break;
                        case 2:
                            eidString = ("无搜索结果");
                            break;
                        case 3:
                            eidString = ("没有本地离线数据");
                            break;
                        case 4:
                            eidString = ("请连接网络");
                            break;
                        case 5:
                            eidString = ("无搜索权限");
                            break;
                        default:
                            break;
                    }
                    Message message = new Message();
                    message.obj = eidString;
                    message.what = 10012;
                    handler.sendMessage(message);
                    break;
                case 2:
                    sendReverseGeoResult();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送逆地址编码结果
     */
    private void sendReverseGeoResult() {
        // Passes the field's current result to the handler as message 10003.
        Message message = new Message();
        message.obj = reverseGeocoder.getResult();
        message.what = 10003;
        handler.sendMessage(message);
    }

    /**
     * Pending handler messages, position updates among them, are thrown away when the screen
     * pauses.
     */
    @Override
    protected void onPause() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Teardown order: cancel any geocode in progress, release the POI query, stop location
     * updates, then drop queued messages so none are delivered after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reverseGeocoder != null) {
            reverseGeocoder.cancel();
        }
        reverseGeocoder = null;
        releasePoiQuery();
        // 停止百度定位
        stopLocating();
        locationClient = null;

        if (handler != null) handler.removeCallbacksAndMessages(null);

    }

}
