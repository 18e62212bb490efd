package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.application.SOSApplication;
import com.talnodex.broadcast.LocationBrocastReceiver;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.fragment.CustomerFragment;
import com.talnodex.fragment.IMFragment;
import com.talnodex.fragment.ReportFragment;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.fragment.WorkManagerFragment;
import com.talnodex.log.ActivityCollector;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.messages.ImWorkMsgEvent;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginChangeEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.userdefined.upgrade.HomeKeyReceiver;
import com.talnodex.userdefined.upgrade.UpgradeBrocastReceiver;
import com.talnodex.userdefined.upgrade.UpgradeHandler;
import com.talnodex.userdefined.upgrade.UpgradeNetWorkStateReceiver;
import com.talnodex.userdefined.setting.MoreFragment;
import com.talnodex.userdefined.upgrade.UpgradeService;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.EmptyHooks;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主页，有报表、沟通、客户、拜访、工作5个tab页，及"更多"(设置)页
 * <p/>
 * <p>主页管理了tab页之间的切换，并且能初始化全局数据。</p>
 * <li>处理tab页之间切换，处理tab Fragment的重构。</li>
 */
public class MainFragmentActivity extends UserTrackActivity implements View.OnClickListener, MessageReceiver {
    public static boolean isInitialized = false;
    public FragmentManager fragmentManager;
    public Context appContext;
    private UpgradeNetWorkStateReceiver networkStateReceiver;
    // 底部tab按钮
    private RelativeLayout reportTab, imTab, customerTab, visitTab, workTab, moreTab;
    // 底部tab按钮
    private TextView reportTabButton, imTabButton, customerTabButton, visitTabButton, workTabButton, moreTabButton;
    // 不同tab之间进行切换的Fragment
    private Fragment reportFragment, customerFragment, imFragment, visitFragment, workManagerFragment, moreFragment;
    private Fragment currentFragment;
    private HomeKeyReceiver systemDialogReceiver;
    private Handler handler = new MainFragmentHandler(this); // 定义接收消息的handler
    private RelativeLayout bottomBarLayout;
    private UpgradeBrocastReceiver upgradeReceiver;
    private LocationBrocastReceiver locationReceiver; // 处理定位权限请求
    private UpgradeHandler upgradeController = null;
    private ImageView imTipsSettingView;
    private long lastBackPressTime;
    private String currentFragmentTag;
    private UnreadLabelTask refreshTask;
    private boolean isWorkSelected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        appContext = this.getApplicationContext();
        fragmentManager = getSupportFragmentManager();

        // Resolved once and cached. "0" is stored when the account has no org code or its org has
        // no parent code, so the value is never empty afterwards and the lookup is skipped on
        // later launches.
        if (TextUtils.isEmpty(PreferenceHelper.getParentOrgCode())) {
            String code = OrgUtils.findCodeByKey(PreferenceHelper.getAccount(SOSApplication.getInstance()),
                    SOSApplication.getInstance().getOrganizations());
            if (!TextUtils.isEmpty(code)) {
                Organization uniqueOrgByOrgCode = OrgUtils.findByCode(code,
                        SOSApplication.getInstance().getOrganizations());
                if (null != uniqueOrgByOrgCode
                        && !TextUtils.isEmpty(uniqueOrgByOrgCode.getParentCode())) {
                    PreferenceHelper.setParentOrgCode(uniqueOrgByOrgCode.getParentCode());
                } else {
                    PreferenceHelper.setParentOrgCode("0");
                }
            } else {
                PreferenceHelper.setParentOrgCode("0");
            }
        }

        // init views
        initViews();
        findViews();

        EMChat.getInstance().setAppInited();
        // Views must already be found, because switchFragmentByTag marks the matching tab button
        // as selected.
        currentFragmentTag = restoreFragmentTag(savedInstanceState);
        switchFragmentByTag(currentFragmentTag);
        EventBus.getDefault().register(this);

        if (ApiUrls.isDemoVersion()) {
            DataSyncManager.startSync(PreferenceHelper.getUserCode(), PreferenceHelper.getEntCode(), this);
            String newAccount = PreferenceHelper.getAccount(this);
            SharedPreferences sharedPreferences = getDemoPreferences(this);
            // Counts as a new account when it differs from the stored one or the first-login flag
            // is set.
            if (isNewDemoAccount(newAccount, sharedPreferences)) {
                sharedPreferences.edit().putString("demo_account", newAccount).commit();
                sharedPreferences.edit().putBoolean("demo_account_is_first_login", false);
            }

            // The cast requires every tab fragment to extend BaseMainFragment, and it runs after
            // switchFragmentByTag so currentFragment is already set.
            DensityUtil.showBuyFormalVersionTip(this, getResources().getString(R.string.buy_formal_version_string), ((BaseMainFragment) currentFragment));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.info("MainFragmentActivity", "to save instanceState");
        // Read back by restoreFragmentTag when the activity is recreated.
        outState.putString("fragmentTag", currentFragmentTag);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        EmptyHooks.onStart(this);
        if (ApiUrls.isPluginEnabled()) {
            PluginManager.getInstance().fetchPluginList();
        }

        super.onResume();
        startRefreshTask();

        Log.e("MainFragmentActivity", "onResume isworkselected=" + isWorkSelected);
        // isWorkSelected is set only by selectTab, so notices reappear on resume only after the
        // work tab was picked by a click.
        if (isWorkSelected) {
            // Campaign Notifications
            showCampaignNotifications();
        }

        updateUpgradeVisibility();

        // Paired with onHiddenChanged(true) in onPause, so the visible tab also gets hide and show
        // callbacks when the whole activity pauses and resumes, not only on tab switches.
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(false);
        }
    }

    /**
     * 根据版本升级情况，更新升级的标识
     */
    final void updateUpgradeVisibility() {
        // A pending plugin upgrade shows the badge regardless of the upgrade service state.
        if (PluginManager.getInstance().hasUpgrade()) {
            setUpgradeVisible(true);
        } else {
            // State 1 shows the badge only while the package file is still on disk; state 3 always
            // shows it; every other state hides it.
            int state = UpgradeService.getUpgradeState(this);
            if (state == 1) {
                String apkfileName = UpgradeService.mApkDir + ApiUrls.kernelApkName;
                File apkFile = new File(apkfileName);
                if (apkFile.exists()) { // 检测安装包是否仍然存在
                    setUpgradeVisible(true);
                } else {
                    setUpgradeVisible(false);
                }
            } else if (state == 3) {
                setUpgradeVisible(true);
            } else {
                setUpgradeVisible(false);
            }
        }
    }

    private void setUpgradeVisible(boolean upgradeVisible) {
        imTipsSettingView.setVisibility(upgradeVisible ? View.VISIBLE : View.GONE);
    }

    private void showCampaignNotifications() {
        List<PluginApp> newCompaignItems = PluginManager.getInstance().getPluginsByType(5);
        Log.e("MainFragmentActivity", "showNewCompaign通知数量="
                + newCompaignItems.size());
        if (newCompaignItems.size() > 0) {
            // campaign notification
            List<PluginApp> notReadItems = new ArrayList<PluginApp>();
            List<String> notReadItemTexts = new ArrayList<String>();
            // Items already read or without a notice text are skipped.
            for (PluginApp item : newCompaignItems) {
                if (item.isHasSeen()) {
                    continue;
                }
                if (item.getNotice() == null) {
                    continue;
                }

                notReadItemTexts.add(item.getNotice());
                notReadItems.add(item);
            }

            Log.d("MainFragmentActivity", "显示未读通知，数量="
                    + notReadItemTexts.size());
            if (notReadItemTexts.size() > 0) {
                UserTrackLogger.trackDialog("活动通知对话框");
                DialogHelper
                        .getInstance(this)
                        .showListDialog(
                                notReadItemTexts,
                                "了解更多",
                                new MainFragmentListClickListener(this,
                                        notReadItems));

                // Marked as shown only when the dialog actually opened; with no unread notices
                // nothing is marked.
                PluginManager.getInstance().markAllCampaignsRead();
            }
        }

    }

    /**
     * 根据Tag在页面中显示5个Fragment中的其中1个；
     * 设置底部tab的选中状态
     *
     * @param fragmentTag Fragment对应的Tag
     */
    private void switchFragmentByTag(String fragmentTag) {
        // An empty tag falls back to CustomerFragment here, unlike the VisitFragment fallback in
        // restoreFragmentTag.
        if (TextUtils.isEmpty(fragmentTag)) {
            fragmentTag = "CustomerFragment";
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each branch looks the fragment up by tag first so an instance restored by the
        // FragmentManager is reused; adding a fresh one would put a second copy in the same
        // container. The tag must be one of the six names used below.
        if (fragmentTag.equals("CustomerFragment")) {
            customerFragment = fragmentManager.findFragmentByTag("CustomerFragment");
            if (customerFragment == null) {
                customerFragment = new CustomerFragment();
                fragmentTransaction.add(R.id.fragment_content, customerFragment, "CustomerFragment");
            }
            this.customerTabButton.setSelected(true);
            currentFragment = customerFragment;
        } else if (fragmentTag.equals("ReportFragment")) {
            reportFragment = fragmentManager.findFragmentByTag("ReportFragment");
            if (reportFragment == null) {
                reportFragment = new ReportFragment();
                fragmentTransaction.add(R.id.fragment_content, reportFragment, "ReportFragment");
            }
            this.reportTabButton.setSelected(true);
            currentFragment = reportFragment;
        } else if (fragmentTag.equals("IMFragment")) {
            imFragment = fragmentManager.findFragmentByTag("IMFragment");
            if (imFragment == null) {
                imFragment = new IMFragment();
                fragmentTransaction.add(R.id.fragment_content, imFragment, "IMFragment");
            }
            this.imTabButton.setSelected(true);
            currentFragment = imFragment;
        } else if (fragmentTag.equals("VisitFragment")) {
            visitFragment = fragmentManager.findFragmentByTag("VisitFragment");
            if (visitFragment == null) {
                visitFragment = new VisitFragment();
                fragmentTransaction.add(R.id.fragment_content, visitFragment, "VisitFragment");
            }
            this.visitTabButton.setSelected(true);
            currentFragment = visitFragment;
        } else if (fragmentTag.equals("WorkManagerFragment")) {
            workManagerFragment = fragmentManager.findFragmentByTag("WorkManagerFragment");
            if (workManagerFragment == null) {
                workManagerFragment = new WorkManagerFragment();
                fragmentTransaction.add(R.id.fragment_content, workManagerFragment, "WorkManagerFragment");
            }
            this.workTabButton.setSelected(true);
            currentFragment = workManagerFragment;
        } else if (fragmentTag.equals("MoreFragment")) {
            moreFragment = fragmentManager.findFragmentByTag("MoreFragment");
            if (moreFragment == null) {
                moreFragment = new MoreFragment();
                fragmentTransaction.add(R.id.fragment_content, moreFragment, "MoreFragment");
            }
            this.moreTabButton.setSelected(true);
            currentFragment = moreFragment;
        }

        fragmentTransaction.show(currentFragment).commit();
    }

    /**
     * Tag precedence is saved state, then intent extras, then the last tab stored in preferences,
     * then "VisitFragment". Once a Bundle is present, a missing "fragmentTag" key yields
     * "VisitFragment" rather than the stored tab.
     */
    private String restoreFragmentTag(Bundle savedInstanceState) {
        String tag = PreferenceHelper.getLastFragmentTag();
        if (TextUtils.isEmpty(tag)) {
            tag = "VisitFragment";
        }

        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            Logger.debug("TestFragment", "loadFragments,  to init");

            Intent intent = getIntent();
            if (intent != null) {
                Bundle extra = intent.getExtras();
                if (extra != null) {
                    tag = extra.getString("fragmentTag", "VisitFragment");
                }
            }
        } else {
            tag = savedInstanceState.getString("fragmentTag", "VisitFragment");

            Logger.debug("TestFragment", "loadFragments, to restore: " + tag);
            // On recreation the FragmentManager brings back every tab fragment that had been
            // added, so all but the saved one are hidden here and only that tab stays visible.
            hideOtherFragments(tag);
        }
        return tag;
    }

    private void hideOtherFragments(String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("CustomerFragment");
        if ((fragment != null) && !"CustomerFragment".equals(tag)) {
            fragmentTransaction.hide(fragment);
        }
        fragment = fragmentManager.findFragmentByTag("ReportFragment");
        if ((fragment != null) && !"ReportFragment".equals(tag)) {
            fragmentTransaction.hide(fragment);
        }
        fragment = fragmentManager.findFragmentByTag("IMFragment");
        if ((fragment != null) && !"IMFragment".equals(tag)) {
            fragmentTransaction.hide(fragment);
        }
        fragment = fragmentManager.findFragmentByTag("VisitFragment");
        if ((fragment != null) && !"VisitFragment".equals(tag)) {
            fragmentTransaction.hide(fragment);
        }
        fragment = fragmentManager.findFragmentByTag("WorkManagerFragment");
        if ((fragment != null) && !"WorkManagerFragment".equals(tag)) {
            fragmentTransaction.hide(fragment);
        }
        fragment = fragmentManager.findFragmentByTag("MoreFragment");
        if ((fragment != null) && !"MoreFragment".equals(tag)) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * 切换fragment
     *
     * @param fragment 需要切换到的fragment
     * @param tag      需要切换到的fragment的tag
     * @param fragName 需要切换到的fragment的名称
     */
    private void switchFragment(Fragment fragment, String tag, String fragName) {

        Logger.debug("TestFragment", "switch to " + tag);
        // Clicking the tab that is already shown does nothing, including not rewriting the stored
        // last tab. currentFragment must be non-null here, since it becomes the fragment to hide;
        // onCreate always sets it first.
        if (currentFragment != fragment) {
            Fragment from = currentFragment;
            currentFragment = fragment;
            // onSaveInstanceState writes this tag, so it must change together with
            // currentFragment.
            currentFragmentTag = tag;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                Logger.debug("TestFragment", tag + " is not added");
                // A fragment added here gets its tag so later findFragmentByTag calls and the
                // restore path can find it. commitAllowingStateLoss lets a tab switch go through
                // even after state was saved, at the cost that such a switch can be lost on
                // recreation.
                fragmentTransaction.hide(from).add(R.id.fragment_content, fragment, tag).commitAllowingStateLoss();
            } else {
                Logger.debug("TestFragment", tag + " is added");
                fragmentTransaction.hide(from).show(fragment).commitAllowingStateLoss();
            }
            // Persisted so a fresh start without saved state or extras reopens this tab.
            PreferenceHelper.setLastFragmentTag(tag);
            Logger.debug("TestFragment", "after switch, from is added: "
                    + from.isAdded() + ", to is added: " + fragment.isAdded());
        }
    }

    @SuppressLint("NewApi")
    protected void findViews() {
        this.imTipsView = ((ImageView) this.findViewById(R.id.im_tips));
        this.unreadMsgNumberView = (TextView) this
                .findViewById(R.id.unread_msg_number);
        this.imTipsSettingView = (ImageView) this
                .findViewById(R.id.im_tips_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 传递事件到当前fragment
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    protected int getLayoutId() {
        return R.layout.activity_fragment_main;
    }

    protected void initViews() {
        this.reportTab = (RelativeLayout) this.findViewById(R.id.rl_maintab_report);
        this.imTab = (RelativeLayout) this.findViewById(R.id.rl_maintab_im);
        this.customerTab = (RelativeLayout) this.findViewById(R.id.rl_maintab_customer);
        this.visitTab = (RelativeLayout) this.findViewById(R.id.rl_maintab_visit);
        this.workTab = (RelativeLayout) this.findViewById(R.id.rl_maintab_work);
        this.moreTab = (RelativeLayout) this.findViewById(R.id.rl_maintab_more);

        this.reportTabButton = (TextView) this.findViewById(R.id.btn_maintab_report);
        this.imTabButton = (TextView) this.findViewById(R.id.btn_maintab_im);
        this.customerTabButton = (TextView) this
                .findViewById(R.id.btn_maintab_customer);
        this.visitTabButton = (TextView) this
                .findViewById(R.id.btn_maintab_visit);
        this.workTabButton = (TextView) this.findViewById(R.id.btn_maintab_work);
        this.moreTabButton = (TextView) this.findViewById(R.id.btn_maintab_more);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottomBarLayout);

        this.reportTab.setOnClickListener(this);
        this.imTab.setOnClickListener(this);
        this.customerTab.setOnClickListener(this);
        this.visitTab.setOnClickListener(this);
        this.workTab.setOnClickListener(this);
        this.moreTab.setOnClickListener(this);
        // Runs 2000 ms after the tab views are set up, not during onCreate.
        reportTab.postDelayed(new MainFragmentInitRunnable(this), 2000);
        overlayView = (ImageView) findViewById(R.id.overlayView);
    }

    @Override
    protected void onPause() {
        EmptyHooks.onStop(this);
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Receivers are dropped and any running refresh task is cancelled before the activity is
        // torn down.
        unregisterAllReceivers();

        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        refreshTask = null;

        super.onDestroy();

        // Registered in onCreate and removed only here, so events keep arriving while the activity
        // is paused or stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms shows the toast; a second at 12500 ms (2500 ms
            // later) finishes every collected activity, while one at 13500 ms (3500 ms later) only
            // shows the toast again and restarts the window.
            if (curTime - lastBackPressTime > 3000) {
                Toast.makeText(MainFragmentActivity.this, getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = curTime;
            } else {
                ActivityCollector.getInstance().finishAll();
            }
        }
        return false;
    }

    final void startUpgradeService() {
        Intent upgradeService = new Intent(this, UpgradeService.class);
        startService(upgradeService);
    }

    /**
     * 注册版本升级的相关BroadCastReceiver
     */
    final void registerUpgradeReceivers() {
        // The controller is released in unregisterAllReceivers. Both upgradeReceiver and the
        // receiver from registerUpgradeActionReceiver listen for ACTION_UPGRADE, so each upgrade
        // broadcast reaches both.
        upgradeController = new UpgradeHandler(this, "");
        upgradeReceiver = new UpgradeBrocastReceiver(upgradeController);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpgradeService.ACTION_UPGRADE);
        registerReceiver(upgradeReceiver, filter);
        networkStateReceiver = new UpgradeNetWorkStateReceiver();
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
        registerUpgradeActionReceiver();
        registerSystemDialogReceiver();

        UpgradeService.isForcedDownlaod = false;
    }

    final void registerLocationReceiver() {
        locationReceiver = new LocationBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talnodex.location.requireGpsPermission");
        filter.addAction("com.talnodex.location.requireNetworkLocationPermission");
        registerReceiver(locationReceiver, filter);
    }

    /**
     * 取消注册相关BroadCastReceiver
     */
    private void unregisterLocationReceiver() {
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    /**
     * 取消注册相关BroadCastReceiver
     */
    private void unregisterAllReceivers() {
        // Every unregister checks for null and clears the field, so receivers that were never
        // registered are skipped and a repeated call does nothing.
        if (upgradeReceiver != null) {
            unregisterReceiver(upgradeReceiver);
            upgradeReceiver = null;
        }

        if (upgradeController != null) {
            upgradeController.dismissTips();
            upgradeController = null;
        }

        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }

        unregisterUpgradeActionReceiver();
        unregisterSystemDialogReceiver();

        unregisterLocationReceiver();
    }

    /**
     * Clears all six buttons first so exactly one tab shows as selected. Picking the work tab
     * also shows campaign notices and records the choice for onResume.
     */
    private void selectTab(View maintabBtn2) {
        this.reportTabButton.setSelected(false);
        this.imTabButton.setSelected(false);
        this.customerTabButton.setSelected(false);
        this.visitTabButton.setSelected(false);
        this.workTabButton.setSelected(false);
        this.moreTabButton.setSelected(false);
        maintabBtn2.setSelected(true);

        if (maintabBtn2 == this.workTabButton) {
            isWorkSelected = true;

            showCampaignNotifications();
        } else {
            isWorkSelected = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 报表
            case R.id.rl_maintab_report:

                UserTrackLogger.trackClick("tybb");

                // The cached field is tried first, then the FragmentManager by tag, and only then
                // a new instance, which switchFragment adds to the container.
                if (this.reportFragment == null) {
                    this.reportFragment = fragmentManager.findFragmentByTag("ReportFragment");
                    if (reportFragment == null) {
                        this.reportFragment = new ReportFragment();
                    }
                }

                switchFragment(this.reportFragment, "ReportFragment", "报表");

                selectTab(this.reportTabButton);

                break;

            // 会话
            case R.id.rl_maintab_im:
                UserTrackLogger.trackClick("tygt");
                if (this.imFragment == null) {
                    this.imFragment = fragmentManager.findFragmentByTag("IMFragment");
                    if (imFragment == null) {
                        this.imFragment = new IMFragment();
                    }
                }

                switchFragment(this.imFragment, "IMFragment", "沟通");

                selectTab(this.imTabButton);
                break;

            // 拜访
            case R.id.rl_maintab_visit:
                UserTrackLogger.trackClick("tybf");
                if (this.visitFragment == null) {
                    this.visitFragment = fragmentManager.findFragmentByTag("VisitFragment");
                    if (visitFragment == null) {
                        this.visitFragment = new VisitFragment();
                    }
                }

                switchFragment(this.visitFragment, "VisitFragment", "拜访");

                selectTab(this.visitTabButton);
                break;

            // 客户
            case R.id.rl_maintab_customer:
                UserTrackLogger.trackClick("tykh");
                if (this.customerFragment == null) {
                    this.customerFragment = fragmentManager.findFragmentByTag("CustomerFragment");
                    if (customerFragment == null) {
                        this.customerFragment = new CustomerFragment();
                    }
                }
                switchFragment(this.customerFragment, "CustomerFragment", "客户");

                selectTab(this.customerTabButton);
                break;
            // 工作
            case R.id.rl_maintab_work:
                UserTrackLogger.trackClick("tygz");
                if (this.workManagerFragment == null) {
                    this.workManagerFragment = fragmentManager.findFragmentByTag("WorkManagerFragment");
                    if (workManagerFragment == null) {
                        this.workManagerFragment = new WorkManagerFragment();
                    }
                }

                switchFragment(this.workManagerFragment, "WorkManagerFragment", "工作");

                selectTab(this.workTabButton);
                break;
            // 更多: 设置、关于、手动同步，升级标识 im_tips_setting 在此tab上
            case R.id.rl_maintab_more:
                if (this.moreFragment == null) {
                    this.moreFragment = fragmentManager.findFragmentByTag("MoreFragment");
                    if (moreFragment == null) {
                        this.moreFragment = new MoreFragment();
                    }
                }

                switchFragment(this.moreFragment, "MoreFragment", "更多");

                selectTab(this.moreTabButton);
                break;
        }
    }

    private void registerUpgradeActionReceiver() {
        upgradeActionReceiver = new UpgradeActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpgradeService.ACTION_UPGRADE);
        registerReceiver(upgradeActionReceiver, filter);
    }

    private void unregisterUpgradeActionReceiver() {
        if (upgradeActionReceiver != null) {
            unregisterReceiver(upgradeActionReceiver);
            upgradeActionReceiver = null;
        }
    }

    /**
     * 注册监听系统对话框关闭的Receiver
     */
    private void registerSystemDialogReceiver() {
        systemDialogReceiver = new HomeKeyReceiver(upgradeController);
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on the application context, so it must be unregistered through appContext as
        // well, not through the activity.
        appContext.registerReceiver(systemDialogReceiver, filter);
    }

    /**
     * 取消注册监听系统对话框关闭的Receiver
     */
    private void unregisterSystemDialogReceiver() {
        if (systemDialogReceiver != null) {
            appContext.unregisterReceiver(systemDialogReceiver);
            systemDialogReceiver = null;
        }
    }

    TextView unreadMsgNumberView;

    private UpgradeActionReceiver upgradeActionReceiver;

    ImageView imTipsView;

    private ImageView overlayView;

    /**
     * newAccount must be non-null, since equals is called on it.
     */
    private boolean isNewDemoAccount(String newAccount, SharedPreferences sharedPreferences) {
        return (!newAccount.equals(sharedPreferences.getString("demo_account", "")))
                || (sharedPreferences.getBoolean("demo_account_is_first_login", false));
    }

    private SharedPreferences getDemoPreferences(Context context) {
        return context.getSharedPreferences("demo_show_buy_formal_version", Context.MODE_WORLD_READABLE);
    }

    @Override
    public <T> void onResult(T result) {
        // The result must be a Message or the cast throws; it is handed to the handler rather than
        // handled on the caller's thread.
        Message message = (Message) result;
        handler.sendMessage(message);
    }

    final void startRefreshTask() {
        // Any unfinished refresh is cancelled before a new one starts, so only the latest refresh
        // keeps running.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }

        refreshTask = new UnreadLabelTask(this);
        refreshTask.execute();
    }

    /**
     * Only event types 1010 and 1012 trigger a refresh; all others are ignored.
     */
    public void onEventMainThread(EventBusObject eventBusObject) {
        switch (eventBusObject.getType()) {
            case 1010:
            case 1012:
                this.startRefreshTask();
                break;
        }
    }

    public void onEventMainThread(IMWorkMessage iMWorkMessage) {
        this.startRefreshTask();
    }

    public void onEventMainThread(RemindData remindData) {
        this.startRefreshTask();
    }

    public void onEventMainThread(EMMessage emMessage) {
        this.startRefreshTask();
    }

    public void onEventMainThread(WorkEventData wordEventData) {
        this.startRefreshTask();
    }

    public void onEventMainThread(ImWorkMsgEvent.NewMsgCount newMsgCount) {
        this.startRefreshTask();
    }

    public void onEventMainThread(PluginChangeEvent pluginChangeEvent) {
        updateUpgradeVisibility();
    }

    public void setBottomBarVisibility(int visible) {
        bottomBarLayout.setVisibility(visible);
        // overlayView may be absent from the layout, so it is null-checked; bottomBarLayout is
        // not.
        if (overlayView != null) {
            overlayView.setVisibility(visible);
        }
    }

}
