/*
 * Drives the home-page report screen. It turns the list of configured home items held by
 * HomeFunctionManager into one card each, fills every card with data from FirstPageReportLoader,
 * and shows them in a pull-to-refresh list. Network work runs on plain background threads started
 * from here: a report fetch, a login retry, or a priority report load. Those tasks call back
 * through package-private methods such as setupAdapter, refreshCards, showContentState and
 * stopRefresh, or through ReportWeakHandler. The screen moves between loading, content, empty and
 * login-failed layouts. Edit mode lets the user move or remove cards. Plugin install and uninstall
 * events from EventBus add or remove plugin cards and reload the data.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.QuickOperationActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.exreport.view.ReportSubscribeActivity;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginChangeEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.CustomerVisitedChartActivity;
import com.talnodex.report.GPSCollectChartActivity;
import com.talnodex.report.NewCustomerRankChartActivity;
import com.talnodex.report.VisitCollectChartActivity;
import com.talnodex.report.VisitRankChartActivity;
import com.talnodex.report.WorkExecuteChartActivity;
import com.talnodex.report.firstpage.BaseCard;
import com.talnodex.report.firstpage.CustomerInfoProvider;
import com.talnodex.report.firstpage.CustomerRankCard;
import com.talnodex.report.firstpage.CustomerVisitedData;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.FirstPageReportAdapter;
import com.talnodex.report.firstpage.FirstPageReportListView;
import com.talnodex.report.firstpage.FirstPageReportLoader;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.report.firstpage.LineChartReportItem;
import com.talnodex.report.firstpage.ModuleRankCard;
import com.talnodex.report.firstpage.NewCustomerAnalysis;
import com.talnodex.report.firstpage.PointStatistics;
import com.talnodex.report.firstpage.PointStatsCard;
import com.talnodex.report.firstpage.ReportCardListener;
import com.talnodex.report.firstpage.SalesVisitRankCard;
import com.talnodex.report.firstpage.TotalCustomerData;
import com.talnodex.report.firstpage.VisitChartData;
import com.talnodex.report.firstpage.WorkAnalysisReportItem;
import com.talnodex.report.firstpage.WorkExecutionStats;
import com.talnodex.report.firstpage.WorkExecutionView;
import com.talnodex.report.firstpage.WorkTrajectoryStats;
import com.talnodex.report.module.summary.ModuleSummary;
import com.talnodex.report.sync.ReportSyncCallback;
import com.talnodex.userdefined.setting.PersonalCenterActivity;
import com.talnodex.util.CancellableTask;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ShakeDetector;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.netcache.FileCache;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 首页-报表的Fragment
 *
 */
@NickName("bblb")
public class ReportFragment extends BaseMainFragment implements View.OnClickListener, ReportSyncCallback, ReportCardListener,
        PtrRefreshListener {

    private TextView titleView;
    private ImageView personalCenterIcon;// 用户中心图标

    /**
     * The pull-to-refresh container wraps the report list. It is hidden in the empty state, and
     * pull-to-refresh is turned off while the first load shows the loading layout.
     */
    PtrClassicDefaultFrameLayout refreshLayout;   FirstPageReportListView reportListView;

    /**
     * Stays null until setupAdapter runs, so notifyAdapterChanged checks it before use.
     */
    private FirstPageReportAdapter reportAdapter = null;
    ImageView subscribeIcon;// 订阅图标

    private View noDataView;// 没有报表-显示空报表视图
    private boolean initialized = true;

    FloatingActionButton floatingButton;// 快速操作的浮动按钮
    /**
     * Holds a ReportLoadTask that is built per view. It is registered with the accelerometer in
     * onVisible and unregistered in onInvisible.
     */
    private ShakeDetector accelerometerListener;// 摇一摇的传感器动作
    private SensorManager sensorManager;

    private RelativeLayout loginFailedLayout;// 登录遇到问题的布局，其中包含提示论证,如果没有遇到问题就不显示
    private RelativeLayout loadingLayout;// 登录中……
    private TextView loginTipsView;// 可以点击重试的tips

    /**
     * Created once in onCreate. Because the instance is retained, it outlives view recreation.
     * SyncResult sends it message 4, and onDestroyView clears every pending message and callback.
     */
    ReportWeakHandler handler;

    /**
     * Kept in the same order as reportManager's items, so a card's index is also its item's index
     * in handleCardMenu. It is rebuilt by createCards and shrunk by card removal.
     */
    private ArrayList<BaseCard> cards = new ArrayList<BaseCard>();

    /**
     * Supplies the per-report data that bindCards reads into each card's data object. It is built
     * from the same manager as the items.
     */
    FirstPageReportLoader reportDataProvider;
    /**
     * Obtained through HomeFunctionManager.recreate in onCreate. Its item list decides which
     * report keys are requested and which cards exist.
     */
    private HomeFunctionManager reportManager;

    /**
     * 是否处于卡片编辑模式
     */
    boolean editMode = false;
    /**
     * Set true by onDestroyView and onDetach, and false again by onActivityCreated and onResume.
     * setupAdapter checks it so that a background task finishing late does not touch a destroyed
     * list.
     */
    boolean viewDestroyed = false;

    /**
     * 判断是否正在下拉刷新报表数据
     */
    boolean isLoading = false;

    /**
     * The single running fetch or sync task shared by onRefresh and startLoginRetry. Starting
     * either one cancels the other if it has not already been cancelled.
     */
    private CancellableTask refreshTask;

    /**
     * Posted with a two-second delay after the quick-operation screen opens. onVisible removes it,
     * so it only runs if the fragment does not become visible again within that time.
     */
    private Runnable hideGuideRunnable = new ReportRefreshRunnable(this);

    /**
     * Set true only when the subscribe screen returns result code 102 for request 101.
     */
    boolean subscribeResultOk = false;

    /**
     * 向服务端请求报表数据时，使用key收集
     */
    private HashSet<String> collectReportKeys() {
        // A set, so report types that share keys add each key only once. For example, a
        // new-customer item and a total-customer item together still add just two keys.
        HashSet<String> keys = new HashSet<String>();

        // Plugin items match no branch and add no keys. A home page with only plugin items yields
        // an empty set.
        for (FirstPageItem item : this.reportManager.getItems()) {

            if (FirstPageItem.TYPE_LOCATION.equals(item.getType())) {
                keys.add("v40ReportLocation");
                keys.add("locationToday");

            } else if (FirstPageItem.TYPE_CUSTOMER_VISIT.equals(item.getType())) {
                keys.add("visitAverageV40");
                keys.add("visitMonth");

            } else if (FirstPageItem.TYPE_NEW_CUSTOMER.equals(item.getType())
                    || FirstPageItem.TYPE_TOTAL_CUSTOMER.equals(item.getType())) {
                // The new-customer and total-customer cards read from the same customer data, so
                // both types request this same pair of keys.
                keys.add("V40CustRptMonthIncrseaseService");
                keys.add("v40CustRptService");

            } else if (FirstPageItem.TYPE_WORK_ANALYSIS.equals(item.getType())
                    || FirstPageItem.TYPE_WORK_TRAJECTORY.equals(item.getType())) {
                // Work analysis and work trajectory cards share one data source, matching
                // bindCards, which feeds both from the same work items and stats.
                keys.add("workExecuteTodayV433");

            } else if (FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS.equals(item.getType())) {
                keys.add("v43CustomerVisitReport");

            } else if (FirstPageItem.TYPE_NEW_CUSTOMER_RANK.equals(item.getType())) {
                keys.add("v43CustomerAddRankReport");

            } else if (FirstPageItem.TYPE_VISIT_RANK.equals(item.getType())) {
                keys.add("visitRank");
            }
        }

        // Returns an empty set, not null, when there are no items.
        return keys;
    }

    /**
     * 获取首页的报表数据
     */
    final String buildInitialRequest() throws JsonException {
        // Stays null when no report key is needed, so callers must handle a null response.
        String response = null;
        HashSet<String> reportkeys = collectReportKeys();
        // Skips the network call entirely when the set is empty, for example when only plugin
        // cards are configured.
        if (reportkeys.size() > 0) {
            JsonObject2 jsObject = new JsonObject2();
            jsObject.put("type", "initial");
            jsObject.put("deviceId", PreferenceHelper.getDeviceId());
            jsObject.put("entCode", PreferenceHelper.getEntCode());
            jsObject.put("dateType", "month");
            jsObject.put("onlyHomePage", 1);

            // Every requested key gets an empty last-update time, so each report is asked for from
            // scratch rather than as a change since an earlier time.
            JsonObject2 updatetime = new JsonObject2();
            for (String key : reportkeys) {
                updatetime.put(key, "");
            }
            // The update-time object goes in as its string form. It ends up as a JSON string
            // inside the outer request, not as a nested object.
            jsObject.put("lastUpdateTime", updatetime.toString());

            // The whole request JSON travels as the single form parameter downlinkReqStr.
            RequestParams param = new RequestParams("downlinkReqStr", jsObject.toString());
            String url = ApiUrls.getDownlinkUrl();
            // Blocking network call. It must run on a background thread, not the main thread.
            response = HttpClient.buildRequest(true, url, param);
        }
        // Returns the raw server response text, or null when nothing was requested.
        return response;
    }

    final void requestPluginReport() throws IOException {
        // Type 1 matches the plugin type handled in onEventMainThread. When several are installed,
        // only the first is fetched here.
        List<PluginApp> pluginlist = PluginManager.getInstance().getPluginsByType(1);
       if (pluginlist != null && pluginlist.size() > 0) {

            // Only this first plugin's report is fetched and cached. Other type-1 plugins get no
            // report file from this method.
            PluginApp plugin = pluginlist.get(0);

            String baseUrl = plugin.getRpurl();
            // The query string is built by plain concatenation onto the plugin's report URL. The
            // URL is assumed to have no query of its own, since a "?" is always added.
            String url = baseUrl + "?entCode=" + PreferenceHelper.getEntCode();
            url = url + "&deviceId=" + PreferenceHelper.getDeviceId();
            url = url + "&deviceCode=" + DeviceInfo.getDeviceCode(SOSApplication.getAppContext());
            Log.i("url", url);

            // Fetches the report text keyed by the plugin app id. A network failure surfaces as
            // the IOException this method declares.
            String data = HttpHelper.fetchText(String.valueOf(plugin.getAppid()), url);
            // Caches the text under a file name made from the app id. For example, app id 12 gives
            // ReportPlugin_12.
            FileCache.writeToFile(data, "ReportPlugin_" + String.valueOf(plugin.getAppid()));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes. The handler, manager, loader and
        // EventBus registration made below therefore survive view recreation, and onCreate runs
        // only once per instance.
        this.setRetainInstance(true);

        // Made here, not with the view, so it can be shared by background tasks across view
        // lifetimes.
        handler = new ReportWeakHandler(this);
        reportManager = HomeFunctionManager.recreate(activity.getApplicationContext());
        reportDataProvider = new FirstPageReportLoader(reportManager);

        // Paired with the unregister in onDestroy. With a retained instance, that happens only
        // when the fragment is really destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firstpage_report_fragment_layout, null);

        personalCenterIcon = (ImageView) view.findViewById(R.id.personalCenter);
        subscribeIcon = (ImageView) view.findViewById(R.id.imageview_subscribe);

        refreshLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.report_ptr);
        reportListView = (FirstPageReportListView) view.findViewById(R.id.report_lsv);
        // ListView on Android versions before API 19 requires headers to be added before
        // setAdapter. This empty header goes in here, well before setupAdapter runs.
        reportListView.addHeaderView(new View(activity));
        noDataView = view.findViewById(R.id.no_report_data);

        loginFailedLayout = (RelativeLayout) view.findViewById(R.id.rl_logining_faild);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_im_loading);
        loginTipsView = (TextView) view.findViewById(R.id.tv_im_logintips);

        titleView = (TextView) view.findViewById(R.id.titlename);
        /** 标题右侧显示说明图标 **/
        updateTitleStyle();

        // 快速操作的悬浮按钮
        floatingButton = (FloatingActionButton) view.findViewById(R.id.fab);
        // Ties the button to the list's scrolling so it can show or hide as the list moves.
        floatingButton.attachToListView(reportListView);
        floatingButton.setOnClickListener(this);

        // A new detector is built per view. It is only attached to the sensor while the fragment
        // is visible.
        accelerometerListener = new ReportLoadTask(this, getActivity());

        // The pre-draw listener is added unless the user is of type one-four-five and the given
        // tip has not yet been shown.
        if (!ApiUrls.isUserTypeOneFourFive() || TipHelper.isTipShown("guide_dialog_from_is_exp")) {
            view.getViewTreeObserver().addOnPreDrawListener(new ReportPreDrawListener(this));
        }

        return view;
    }

    final void openQuickOperation() {
        Intent intent = new Intent(getActivity(), QuickOperationActivity.class);
        startActivity(intent);
        // Schedules hideGuideRunnable on the button two seconds after the quick-operation screen
        // starts. onVisible cancels it if the user returns sooner.
        floatingButton.postDelayed(hideGuideRunnable, 2000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Cleared before anything else so a setupAdapter posted by the load started below is not
        // skipped.
        viewDestroyed = false;
        super.onActivityCreated(savedInstanceState);

        // Must follow onCreateView because it sets listeners on the views found there. initReports
        // then starts the first load using those views.
        bindListeners();
        initReports();
        GuideHelper.noOpGuide(activity, "guide_trace_from_report1");
    }

    @Override
    public void onResume() {
        viewDestroyed = false;
        updateTitleStyle();
        super.onResume();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        floatingButton.removeCallbacks(hideGuideRunnable);
        floatingButton.show(false);
        // The sensor manager is fetched each time the fragment becomes visible. onInvisible relies
        // on that, so onInvisible must not run before any onVisible.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Normal sensor rate is used. The listener is removed again in onInvisible, so shake
        // detection only works while this tab is shown.
        sensorManager.registerListener(accelerometerListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onInvisible() {
        // Leaving the tab ends any card editing before the sensor is released.
        exitEditMode();
        // Unregisters the same listener that was registered in onVisible.
        sensorManager.unregisterListener(accelerometerListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        exitEditMode();
    }

    /*
     * 某些活动返回时 需要刷新页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is used by every startActivityForResult in this class, so every detail
        // screen and the subscribe screen lead back here.
        switch (requestCode) {
            case 101:
                if (hasReportCards()) {
                    // Result 102 marks a successful subscription change and reloads with priority
                    // 0. Any other result reloads with priority 5.
                    if (resultCode == 102) {
                        subscribeResultOk = true;
                        startReportTask(0);
                    } else {
                        startReportTask(5);
                    }
                } else {
                    // Every card may have been removed while the other screen was open, so the
                    // empty layout is shown instead of starting a load.
                    showEmptyState();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        // Passing null drops every pending message and callback. A late ReportWeakHandler message
        // therefore never reaches views that no longer exist.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        viewDestroyed = true;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it EventBus would keep delivering plugin
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void bindListeners() {
        personalCenterIcon.setOnClickListener(this);
        subscribeIcon.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        loginFailedLayout.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        loginTipsView.setOnClickListener(this);

        // The touch listener gets this fragment, so touches on the list can react to the current
        // card state.
        reportListView.setOnTouchListener(new ReportListTouchListener(this));
    }

    /**
     * 初始化报表
     */
    private void initReports() {
        // With no home items, the empty view is shown and no background load is started.
        if (hasReportCards()) {
            showLoadingState();
            startReportTask(0);
        } else {
            showEmptyState();
        }
    }

    private void showLoadingState() {
        noDataView.setVisibility(View.GONE);
        // The login-failed container is reused for loading. Here it gets the normal background
        // colour and shows the spinner layout and not the retry tip, while showLoginFailedState
        // switches it to red with the tip.
        loginFailedLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.new_bg_color));
        loadingLayout.setVisibility(View.VISIBLE);
        loginTipsView.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Pull-to-refresh stays off until showContentState turns it back on, so a pull cannot
        // start a second fetch during the first load.
        refreshLayout.setPullRefreshEnable(false);
    }

    /**
     * Hides the loading and failure overlay and turns pull-to-refresh back on. It is called once
     * report data has arrived.
     */
    final void showContentState() {
        noDataView.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setPullRefreshEnable(true);
    }

    /**
     * Null-safe, because the manager is only set in onCreate.
     */
    private boolean hasReportCards() {
        return reportManager != null && reportManager.getItems().size() > 0;
    }

    private void showEmptyState() {
        noDataView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the red background and shows the tip that starts startLoginRetry when tapped. Unlike
     * showLoadingState, it leaves the pull-to-refresh setting unchanged.
     */
    final void showLoginFailedState() {
        loginFailedLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.im_faild_red));
        noDataView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loginTipsView.setVisibility(View.VISIBLE);
        loginFailedLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 创建卡片并设置适配器
     */
    final void setupAdapter() {
        // Background tasks may finish after onDestroyView, so the adapter is only built while a
        // view exists.
        if (!viewDestroyed) {
            List<FirstPageItem> items = this.reportManager.getItems();

            // Cards must be created before binding, because bindCards walks the cards list, not
            // the items.
            createCards(items);
            bindCards(items);

            // A new adapter is built over the same cards list that handleCardMenu and refreshCards
            // later change in place.
            reportAdapter = new FirstPageReportAdapter(activity.getApplicationContext(), this.cards);
            reportListView.setAdapter(reportAdapter);
        }
    }

    /**
     * Keeps the existing card objects and only swaps in fresh data objects. The number and order
     * of cards stay as setupAdapter or handleCardMenu left them.
     */
    final void refreshCards() {
        List<FirstPageItem> items = this.reportManager.getItems();
        bindCards(items);
        notifyAdapterChanged();
    }

    private void bindCards(List<FirstPageItem> items) {
        // Each card reads its own item, so the binding follows card order, not the order of the
        // passed list.
        for (int i = 0; i < cards.size(); i++) {
            BaseCard card = cards.get(i);
            card.setCardListener(this);
            // Every cast below relies on the type-to-class mapping in createCards. Changing one
            // without the other leads to a ClassCastException here.
            FirstPageItem item = card.getItem();

            String type = item.getType();
            // Each branch builds a new data object and gives it to the card. No data object is
            // shared or reused between bindings.
            if (type.equals(FirstPageItem.TYPE_LOCATION)) {

                PointStatsCard locationCard = (PointStatsCard) card;
                PointStatistics point = new PointStatistics(activity.getApplicationContext());
                locationCard.setStatistics(point);

                // These three loader values come from the location keys requested in
                // collectReportKeys.
                point.setLocationReport(this.reportDataProvider.getLocationReport());
                point.setLocationToday(this.reportDataProvider.getLocationToday());
                point.setLocationStats(this.reportDataProvider.getLocationStats());
                // Each rebinding starts the location card collapsed, then refresh updates it with
                // the values just set.
                point.setExpanded(false);
                point.refresh();

            } else if (type.equals(FirstPageItem.TYPE_CUSTOMER_VISIT)) {//拜访分析
                WorkAnalysisReportItem visitCard = (WorkAnalysisReportItem) card;
                VisitChartData visitData = new VisitChartData();
                visitCard.setData(visitData);

                visitData.setVisitAverage(this.reportDataProvider.getVisitAverage());
                visitData.setVisitMonth(this.reportDataProvider.getVisitMonth());

            } else if (type.equals(FirstPageItem.TYPE_NEW_CUSTOMER)) {//新增客户
                WorkAnalysisReportItem visitCard = (WorkAnalysisReportItem) card;
                NewCustomerAnalysis data = new NewCustomerAnalysis();
                String key = item.getKey();
                CustomerInfoProvider provider = this.reportDataProvider.getCustomerInfo();
                // When no customer data has loaded yet, the card gets a data object that has only
                // its title.
                if (provider != null) {
                    data.setDailyData(provider.getIncreaseData(key));
                }
                data.setTitle(item.getTitle());
                visitCard.setData(data);

            } else if (type.equals(FirstPageItem.TYPE_TOTAL_CUSTOMER)) { //总客户

                WorkAnalysisReportItem visitCard = (WorkAnalysisReportItem) card;
                TotalCustomerData data = new TotalCustomerData();
                String key = item.getKey();
                CustomerInfoProvider provider = this.reportDataProvider.getCustomerInfo();
                if (provider != null) {
                    data.setIncreaseData(provider.getIncreaseData(key));
                    data.setTotalData(provider.getTotalData(key));
                }
                data.setTitle(item.getTitle());

                visitCard.setData(data);

            } else if (type.equals(FirstPageItem.TYPE_WORK_ANALYSIS)) {//工作分析
                WorkExecutionView analysis = (WorkExecutionView) card;
                WorkExecutionStats stats = new WorkExecutionStats(activity.getApplicationContext());

                // Work analysis and work trajectory get the same items, selection and stats. They
                // differ only in the stats class that wraps them.
                stats.setItems(this.reportDataProvider.getWorkItems());
                stats.setSelected(this.reportDataProvider.getSelectedWork());
                stats.setStats(this.reportDataProvider.getWorkStats());

                analysis.setStats(stats);
            } else if (type.equals(FirstPageItem.TYPE_PLUIGIN)) {
                // Plugin items have no type of their own in createCards, so they fall into the
                // WorkAnalysisReportItem branch there.
                WorkAnalysisReportItem pluginCard = (WorkAnalysisReportItem) card;

                String key = item.getKey();
                // The item key is the plugin app id as a string, as stored when the plugin install
                // event added the item.
                ModuleSummary data = this.reportDataProvider.getModuleSummary(key);
                pluginCard.setData(new ModuleRankCard(data));

            } else if (type.equals(FirstPageItem.TYPE_WORK_TRAJECTORY)) {//工作轨迹
                // Same data as the work-analysis branch, wrapped in WorkTrajectoryStats instead.
                WorkExecutionView analysis = (WorkExecutionView) card;
                WorkTrajectoryStats stats = new WorkTrajectoryStats(activity.getApplicationContext());

                stats.setItems(this.reportDataProvider.getWorkItems());
                stats.setSelected(this.reportDataProvider.getSelectedWork());
                stats.setStats(this.reportDataProvider.getWorkStats());

                analysis.setStats(stats);
            } else if (type.equals(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS)) {//客户拜访分析
                WorkAnalysisReportItem visitCard = (WorkAnalysisReportItem) card;
                CustomerVisitedData data = new CustomerVisitedData();

                data.setVisitedData(this.reportDataProvider.getCustomerVisitedData());
                visitCard.setData(data);
            } else if (type.equals(FirstPageItem.TYPE_VISIT_RANK)) {//销售拜访排行榜
                LineChartReportItem visitCard = (LineChartReportItem) card;
                SalesVisitRankCard data = new SalesVisitRankCard();
                data.setRecords(this.reportDataProvider.getVisitRank());

                visitCard.setChartData(data);
            } else if (type.equals(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {//新增客户排行榜
                LineChartReportItem visitCard = (LineChartReportItem) card;
                CustomerRankCard data = new CustomerRankCard();
                data.setSummary(this.reportDataProvider.getNewCustomerRank());

                visitCard.setChartData(data);
            }
        }
    }

    /**
     * 重建报表项目Card ，为了数据的同步加载
     *
     * @param items 首页报表项
     */
    private void createCards(List<FirstPageItem> items) {
        // Clearing first keeps a rebuild from adding duplicate cards on top of the old ones.
        cards.clear();
        for (int i = 0; i < items.size(); i++) {
            FirstPageItem item = items.get(i);
            String type = item.getType();

            BaseCard card = null;
            // Any type not named below, including plugins and the customer reports, becomes a
            // WorkAnalysisReportItem created with its type string.
            if (type.equals(FirstPageItem.TYPE_LOCATION)) {
                card = new PointStatsCard();
            } else if (type.equals(FirstPageItem.TYPE_WORK_ANALYSIS)) {
                card = new WorkExecutionView();
            } else if (type.equals(FirstPageItem.TYPE_WORK_TRAJECTORY)) {
                card = new WorkExecutionView();
            } else if (type.equals(FirstPageItem.TYPE_VISIT_RANK)
                    || type.equals(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {
                card = new LineChartReportItem();
            } else {
                card = new WorkAnalysisReportItem(type);
            }
            // The card keeps its item so that bindCards and openCardDetail can read the type and
            // key later.
            card.setItem(item);
            cards.add(card);
        }
    }

    @Override
    public void onClick(View v) {
        // The card menu buttons are also routed through this listener, as well as through
        // onCardMenuAction.
        switch (v.getId()) {
            case R.id.fab: // 快速操作按钮
                UserTrackLogger.trackClick("kjj");
                openQuickOperation();
                break;
            case R.id.personalCenter: // 用户中心图标
                UserTrackLogger.trackClick("grzx");
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.imageview_subscribe: // 订阅图标
                UserTrackLogger.trackClick("dy");
                startActivityForResult(new Intent(activity, ReportSubscribeActivity.class), 101);
                break;

            case R.id.tv_im_logintips: // 点击重试
                startLoginRetry();
                break;
            // All three card-menu actions go to handleCardMenu, which tells them apart by the view
            // id.
            case R.id.card_move_up:
            case R.id.card_move_down:
            case R.id.card_remove:
                handleCardMenu(v);
                break;
            default:
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        UserTrackLogger.trackEvent("lb");
        // Any earlier fetch or sync task is cancelled first, so at most one task started here is
        // tracked in refreshTask.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        // A new task object is made for each refresh. It runs on its own thread, and this fragment
        // supplies the callbacks.
        this.refreshTask = new ReportFetchTask(this);
        new Thread(refreshTask).start();
    }

    /////////////////////////////////////////////页面布局改变/////////////////////////////////////////////////////

    /**
     * 打开指定卡片的关联的页面
     *
     * @param card 被点击的卡片
     */
    private void openCardDetail(BaseCard card) {
        // In edit mode, tapping a card only leaves edit mode and does not open its page.
        if (this.editMode) {
            this.exitEditMode();
        } else {
            // The card type numbers select the page to open. Types 2 and 3 pass the item key as
            // the level extra, and type 5 opens a plugin using the key.
            switch (card.getCardType()) {

                case 0: // 定位统计
                    UserTrackLogger.trackClick("ssdw");
                    startActivityForResult(new Intent(activity, GPSCollectChartActivity.class), 101);

                    break;
                case 1:
                    UserTrackLogger.trackClick("xscf");
                    startActivityForResult(new Intent(activity, VisitCollectChartActivity.class), 101);
                    break;
                case 2: // 新增客户
                    UserTrackLogger.trackClick("xzkh");
                    Intent nlIntent = new Intent(activity, CustomNewLevelPieActivity.class);
                    // The key chosen on the home item is passed as the level extra, so the detail
                    // page opens on the same level as the card.
                    nlIntent.putExtra("level", card.getItem().getKey());
                    startActivityForResult(nlIntent, 101);
                    break;
                case 3: // 客户总量
                    UserTrackLogger.trackClick("khzl");
                    Intent tlIntent = new Intent(activity, CustomLevelPieActivity.class);
                    tlIntent.putExtra("level", card.getItem().getKey());
                    startActivityForResult(tlIntent, 101);
                    break;
                case 4: // 工作执行
                    UserTrackLogger.trackClick("gzzx");
                    startActivityForResult(new Intent(activity, WorkExecuteChartActivity.class), 101);
                    break;

                case 5: // 插件
                    // The plugin card's key is the app id string. It is used both in the tracking
                    // name and, parsed to an int, to open the plugin.
                    String appId = card.getItem().getKey();
                    UserTrackLogger.trackClick("pi_" + appId);
                    PluginManager.openPluginQuick(activity, ColorAndRatioUtils.parseIntOrZero(appId));
                    break;

                case 6: // 工作轨迹
                    UserTrackLogger.trackClick("gzzxgj");
                    // Cases 6 to 9 each clear a stored first-time flag before opening their page.
                    PreferenceHelper.setFirstReportWorkTrajectory(false);
                    Intent wtIntent = new Intent(activity, WorkTrackMapActivity.class);
                    startActivityForResult(wtIntent, 101);
                    break;

                case 7: // 客户拜访分析
                    UserTrackLogger.trackClick("khbbffx");
                    PreferenceHelper.setFirstReportCustomerVisitedAnalysis(false);
                    Intent cvaChartActivity = new Intent(activity, CustomerVisitedChartActivity.class);
                    startActivityForResult(cvaChartActivity, 101);
                    break;

                case 8: // 销售拜访排行
                    UserTrackLogger.trackClick("xscfphb");
                    PreferenceHelper.setFirstReportVisitRank(false);
                    Intent vrChartActivity = new Intent(activity, VisitRankChartActivity.class);
                    startActivityForResult(vrChartActivity, 101);
                    break;

                case 9: // 新增客户排行
                    UserTrackLogger.trackClick("xzkhphb");
                    PreferenceHelper.setFirstReportNewCustomerRank(false);
                    Intent ncrChartActivity = new Intent(activity, NewCustomerRankChartActivity.class);
                    startActivityForResult(ncrChartActivity, 101);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 处理card menu点击事件
     *
     * @param v 被点击的菜单项
     */
    private void handleCardMenu(View v) {

        // The menu view's tag is another View, and that view's tag holds the card's Integer
        // position.
        int tag = (Integer) ((View) v.getTag()).getTag();
        switch (v.getId()) {
            case R.id.card_move_up:
                // Moving up needs a card above it. For example, tag 2 swaps items 1 and 2 and
                // moves the list row from 2 to 1, while tag 0 does nothing.
                if (tag >= 1) {
                    this.reportManager.swapItems(tag - 1, tag);
                    reportListView.moveItem(tag, tag - 1);
                }
                break;

            case R.id.card_move_down:
                // Moving down needs a card below it. With three cards, tag 2 is the last and
                // nothing happens.
                if (tag < cards.size() - 1) {
                    this.reportManager.swapItems(tag, tag + 1);
                    reportListView.moveItem(tag, tag + 1);
                }

                break;

            case R.id.card_remove:
                // The manager's item list is updated first so hasReportCards below sees the new
                // count.
                this.reportManager.removeItemAt(tag);
                this.exitEditMode();
                // tag is an int, so this removes by index, not by object. The index stays aligned
                // with the manager item removed above.
                cards.remove(tag);
                this.notifyAdapterChanged();
                // Removing the last card switches straight to the empty layout.
                if (!hasReportCards()) {
                    showEmptyState();
                }
                break;
        }
    }

    /**
     * 退出编辑模式
     */
    final boolean exitEditMode() {
        // Returns true only when edit mode was actually active. handleBackPressed relies on this
        // to consume the back press.
        boolean editWhenBack = false;
        // Each card currently editing is stopped before the shared flag is cleared.
        if (this.editMode) {
            for (BaseCard c : cards) {
                if (c.isEditing()) {
                    c.stopEditing();
                }
            }
            editMode = false;
            editWhenBack = true;
        }
        return editWhenBack;
    }

    private void notifyAdapterChanged() {
        // The adapter exists only after setupAdapter has run, so the call before that is a no-op.
        if (reportAdapter != null) {
            this.reportAdapter.notifyDataSetChanged();
        }
    }

    final void stopRefresh() {
        // Ends the pull-to-refresh animation. Fetch tasks call it when they finish.
        refreshLayout.refreshComplete();
    }

    /**
     * 显示加载中……并重试
     */
    final void startLoginRetry() {
        // The spinner is shown first, then any running fetch or sync is cancelled so only this
        // retry is tracked.
        showLoadingState();
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        // The sync task runs on its own thread. A successful sync for the report tag leads to
        // startReportTask(5) through SyncResult.
        refreshTask = new ReportSyncTask(this);
        new Thread(refreshTask).start();
    }

    @Override
    public void SyncResult(boolean success, String tag) {
        // Only a successful result for the report tag starts a data load. Any other tag, or a
        // failure, sends message 4 to the handler. The tag must not be null.
        if (tag.equals("report") && success) {
            startReportTask(5);
        } else {
            // Sent through the handler so the UI change happens on the handler's thread, not on
            // the sync thread.
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * 开启拉取各报表数据任务
     */
    void startReportTask(int priority) {
        // Each call starts a separate untracked thread, so calls close together can run loads at
        // the same time. The priorities used in this class are 0 and 5.
        new Thread(new ReportPriorityRunnable(this, priority)).start();
    }

    public boolean handleBackPressed() {
        // Returns true when the back press was used to leave edit mode, and false otherwise.
        return exitEditMode();
    }

    @Override
    public void onCardClick(BaseCard card) {
        this.openCardDetail(card);
    }

    @Override
    public void onScrollToCard(View view) {
        // The tag must be an Integer list position. It is used to scroll the list to that card.
        int position = (Integer) view.getTag();
        reportListView.scrollToItem(position);
    }

    @Override
    public void onCardMenuAction(View view) {
        this.handleCardMenu(view);
    }

    /**
     * 进入编辑模式
     */
    @Override
    public void onCardLongPress(BaseCard card) {
        // Only the flag is set here. Exiting later stops each card that reports it is editing.
        editMode = true;
    }

    /**
     * The EventBus method name means the event is delivered on the main thread, so the UI can be
     * updated directly.
     */
    public void onEventMainThread(PluginChangeEvent pluginChangeEvent) {
        if (pluginChangeEvent != null) {
            PluginApp plugin = pluginChangeEvent.getPlugin();
            // Only type-1 plugins, the report type also fetched by requestPluginReport, change the
            // home cards.
            if (plugin.getApptype() == 1) {
                if ("install".equals(pluginChangeEvent.getAction())) {
                    // The new plugin item is keyed by its app id string and named after the
                    // plugin. A priority-0 load then rebuilds the page.
                    HomeFunctionManager.getInstance(activity).addItem(FirstPageItem.TYPE_PLUIGIN,
                            String.valueOf(plugin.getAppid()), plugin.getAppname());
                    startReportTask(0);
                } else if ("uninstall".equals(pluginChangeEvent.getAction())) {
                    String key = String.valueOf(plugin.getAppid());
                    // Looks up the item by its app id key. If the plugin never had a card, nothing
                    // is removed, but the page still reloads.
                    HashMap<String, FirstPageItem> pluginMap =
                            HomeFunctionManager.getInstance(activity).getPluginMap();
                    if (pluginMap.containsKey(key)) {
                        FirstPageItem item = pluginMap.get(key);
                        HomeFunctionManager.getInstance(activity).removeItem(item);
                    }
                    // Reloads after uninstall whether or not a card was removed.
                    startReportTask(0);
                }
            }
        }
    }

    private void updateTitleStyle() {
        // Runs from both onCreateView and onResume, so the icon follows changes to the guide
        // state. The listener is also replaced each time.
        titleView.setCompoundDrawablePadding(TimeUtils.dpToPx(getActivity(), 5.0f));
        // Once the guide has been shown, a 17 by 21 dp icon is used, otherwise a wider 35 by 21 dp
        // one.
        if (GuideHelper.isGuideShown("experience_station_report")) {
            Drawable drawable = getResources().getDrawable(R.drawable.question_explanation);
            // setCompoundDrawables draws nothing unless bounds are set, so the size is set in
            // pixels converted from dp first.
            drawable.setBounds(0, 0, TimeUtils.dpToPx(getActivity(), 17.0f), TimeUtils.dpToPx(getActivity(), 21.0f));
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.question_explanationnew);
            drawable.setBounds(0, 0, TimeUtils.dpToPx(getActivity(), 35.0f), TimeUtils.dpToPx(getActivity(), 21.0f));
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
        // Tapping the title with its icon goes to ReportExperienceClickListener.
        titleView.setOnClickListener(new ReportExperienceClickListener(this));
    }

    @Override
    public void onLazyLoad() {
        // Points a tip at the subscribe icon that says reports can be added and removed. The tip
        // is named guide_dialog_from_report.
        TipHelper.showTip(activity, subscribeIcon, 1, "可以添加和删除报表", "guide_dialog_from_report");
    }

}
