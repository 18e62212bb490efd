/*
 * Shows one customer's record, looked up from the "code" intent extra, as a header plus four
 * swipeable pages (data, messages, plan, news fragments) kept in step with a TabWidget. The bottom
 * buttons start or resume a visit, open a work-card popup, or add the customer to a visit plan.
 * Each of these launches another activity, and its result comes back through onActivityResult,
 * which branches on the request code. Pin state, the new avatar and edited remarks are kept
 * locally. They are pushed through CustomerService only in saveAndFinish, which runs on the back
 * button or back key and returns the updated customer to the caller.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talnodex.adapter.FragmentsPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customwidget.widget.PerformWorkCallback;
import com.talnodex.customwidget.widget.PerformWorkWidget;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.PromotionModle;
import com.talnodex.entity.VisitEntity;
import com.talnodex.fragment.CustomerDataFragment;
import com.talnodex.fragment.CustomerMsgFragment;
import com.talnodex.fragment.CustomerPlanFragment;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.log.Logger;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.register.PhotoUrlUtil;
import com.talnodex.userdefined.setting.SelectPhotoActivity;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.widget.CalendarDialog;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.PopupDialogHolder;

import java.util.ArrayList;
import java.util.Date;

/**
 * 客户档案详情页
 */
@NickName("khxq")
public class CustomerDetailActivity extends UserTrackActivity implements View.OnClickListener, PerformWorkCallback {
    public FragmentManager fragmentManager;
    private Context appContext;
    TextView visitButton;
    private TextView joinPlanButton;
    TabWidget tabWidget;
    private IndexViewPager viewPager;
    private FragmentsPagerAdapter pagerAdapter;
    private CustomerService customerManager;    //客户管理器
    CustomerVisitHandler dataManager;
    CustomerModle customer;
    private ImageView customerIcon;
    private TextView nameText, locationText, backButton, titleText,workButton;
    private ImageView topIcon;
    ImageView headBgImage;
    private String cutPicPath;          //截取的图片的地址
    /**
     * Set when SelectPhotoActivity returns a cropped picture, so that saveAndFinish uploads
     * cutPicPath before closing.
     */
    private boolean avatarChanged;

    /**
     * 进入页面时客户的拜访状态，返回时用于判断拜访状态是否变化
     */
    private int originalVisitState = -1;
    /**
     * Set when a visit completes or the location step returns, so saveAndFinish reports
     * isVisitChange as true even if the visit state ended where it started.
     */
    private boolean visitChanged = false;
    /**
     * Entry i is the header for pager page i, and onClick maps tabViews[i] to page i. The order
     * must therefore match the order in which bindCustomer adds fragments.
     */
    private int[] tabLayouts = new int[]{R.layout.activity_customer_detail_data, R.layout.activity_customer_detail_msg,
            R.layout.activity_customer_detail_info, R.layout.activity_customer_detail_related};
    View[] tabViews = new View[tabLayouts.length];
    /**
     * Index 0 must hold the CustomerDataFragment, because onActivityResult casts fragments.get(0)
     * to that type.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * startVisit passes this and visitImageDesc on, so both stay at their defaults until a
     * location result arrives.
     */
    String visitImagePath = "";      //拜访回来后图片地址
    String visitImageDesc = "";     //拜访回来后图片的描述信息
    /**
     * Receives the picked PointInfo after the location step returns.
     */
    private Handler handler = new CustomerDetailVisitHandler(this);
    /**
     * Built lazily by showWorkPopup and reused while non-null. The two PerformWorkCallback methods
     * reset it to null, so the next tap builds a fresh widget.
     */
    PopupWindow workPopup;
    /**
     * onWindowFocusChanged fires many times, and this flag limits the guide tip to one attempt per
     * activity instance.
     */
    private boolean guideShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer_detail);
        this.appContext = getApplicationContext();
        fragmentManager = getSupportFragmentManager();
        // bindViews must run before bindCustomer, which writes into the views it looks up.
        bindViews();
        bindCustomer();
    }

    /**
     * If the extra is missing or empty, customer stays null and bindCustomer builds no header
     * data, tabs or pager pages.
     */
    private void loadCustomer() {

        customerManager = new CustomerService(appContext);
        dataManager = new CustomerVisitHandler(appContext);
        // 查询客户
        String code = getIntent().getStringExtra("code");
        if (code != null && !"".equals(code)) {
            customer = customerManager.getCustomerByCode(code);
            customerManager.fillEmployeeList(customer);
        }

    }

    /**
     * A non-empty path is loaded through the global image loader with a 90dp head-icon option and
     * an account-based placeholder. An empty path falls back to a fixed resource chosen from the
     * customer code.
     */
    private void loadAvatar(String absPath) {
        String account = PreferenceHelper.getCurrentAccountFromContext(appContext);

        if (!TextUtils.isEmpty(absPath)) {
            Logger.info("Test", "absPath: " + absPath);
            SOSApplication.getGlobalImageLoader().displayImage(absPath, customerIcon,
                    ImageOptionsUtil.getHeadIconOption(DensityUtil.dip2px(this, 90.0F),
                            ImHelper.getChatHeadRes(account)),
                    new CustomerIconLoadListener(this));
        } else {
            customerIcon.setImageResource(ImHelper.getCustomerHeadRes(customer.getCode()));
        }

    }

    private void bindCustomer() {
        loadCustomer();
        if (customer != null) {
            nameText.setText(customer.getName());
            titleText.setText("客户详情");
            titleText.setOnClickListener(this);
            topIcon.setSelected(customer.isTop());
            loadAvatar(PhotoUrlUtil.toDisplayUrl(customer.getIcon()));
            locationText.setText(customer.getAddress());
            // Snapshot compared against the current state in saveAndFinish to decide
            // isVisitChange.
            originalVisitState = customer.getVisitState();
            tabWidget.setStripEnabled(false);
            // The label reads "完成拜访" only when the state is 1 and isVisit is true; every other
            // combination shows "拜访客户".
            if (customer.getVisitState() == 1 && customer.isVisit()) {
                visitButton.setText("完成拜访");
            } else {
                visitButton.setText("拜访客户");
            }

            // One Bundle carrying the customer is shared by all four fragments.
            Bundle args = new Bundle();
            args.putParcelable("customer", customer);
            CustomerDataFragment dataFragment = new CustomerDataFragment();
            // Only the data and plan fragments get a visit-state callback.
            dataFragment.setCallback(new VisitStateCallbackImpl(this));
            dataFragment.setArguments(args);
            fragments.add(dataFragment);
            CustomerMsgFragment msgFragment = new CustomerMsgFragment();
            msgFragment.setArguments(args);
            fragments.add(msgFragment);

            CustomerPlanFragment planFragment = new CustomerPlanFragment();
            planFragment.setCallback(new VisitStateCallbackImpl(this));
            planFragment.setArguments(args);
            fragments.add(planFragment);

            //动态
            CustomerNewsFragment newsFragment = new CustomerNewsFragment();
            newsFragment.setArguments(args);
            fragments.add(newsFragment);

            // Each tab header is inflated without a parent and then added to the TabWidget.
            // onClick matches the header by identity.
            for (int i = 0; i < tabLayouts.length; i++) {
                tabViews[i] = LayoutInflater.from(appContext).inflate(tabLayouts[i], null);
                tabWidget.addView(tabViews[i]);
                tabViews[i].setOnClickListener(this);
            }
            pagerAdapter = new FragmentsPagerAdapter(fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
            // Swipes move the tab highlight through this listener, while tab taps move the pager
            // in onClick.
            viewPager.setOnPageChangeListener(pageChangeListener);
            // A limit of 3 with four pages keeps every page alive from any position.
            viewPager.setOffscreenPageLimit(3);
            tabWidget.setCurrentTab(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTitleStyle();
        Logger.info("InitiativeLocationActivity", "onResume detail");
    }

    /**
     * Once the guide has been shown, a 17x21dp icon is used; before that, a wider 35x21dp "new"
     * variant is used. It runs from bindViews and again in every onResume.
     */
    private void refreshTitleStyle() {
        titleText.setCompoundDrawablePadding(DensityUtil.dpToPx(this, 5.0F));
        if (GuideHelper.isGuideShown("experience_station_customer_detail")) {
            Drawable d = getResources().getDrawable(R.drawable.question_explanation);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first.
            d.setBounds(0, 0, DensityUtil.dpToPx(this, 17.0F), DensityUtil.dpToPx(this, 21.0F));
            titleText.setCompoundDrawables(null, null, d, null);
        } else {
            Drawable d = getResources().getDrawable(R.drawable.question_explanationnew);
            d.setBounds(0, 0, DensityUtil.dpToPx(this, 35.0F), DensityUtil.dpToPx(this, 21.0F));
            titleText.setCompoundDrawables(null, null, d, null);
        }
        // onResume runs after onCreate, so this listener replaces the one bindCustomer sets. Title
        // taps therefore go to ExperienceStationClickListener.
        titleText.setOnClickListener(new ExperienceStationClickListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // guideShown becomes true even when showTip returns null, so the tip is not retried on
            // later focus changes.
            if (!guideShown) {
                PopupDialogHolder popupDialog = TipHelper.showTip(this, visitButton,
                        0,
                        "第一步\n可以快速的执行工作、拜访\n或是加入拜访计划", "guide_dialog_from_customer_detail");
                if (popupDialog != null) {
                    popupDialog.setStepListener(new GuideStepListener(this));
                }
                guideShown = true;
            }
        }
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.tv_top_left);
        titleText = (TextView) findViewById(R.id.tv_top_name);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        refreshTitleStyle();
        topIcon = (ImageView) findViewById(R.id.iv_top_right);
        headBgImage = (ImageView) findViewById(R.id.iv_head_bg);
        customerIcon = (ImageView) findViewById(R.id.customer_icon);
        nameText = (TextView) findViewById(R.id.customer_name);
        locationText = (TextView) findViewById(R.id.customer_loc);

        viewPager = (IndexViewPager) findViewById(R.id.viewpager);
        tabWidget = (TabWidget) findViewById(R.id.menus_tabwidget);
        viewPager.setScanScroll(true);
		
		/*
         * 绑定底部按钮
		 */
        workButton = (TextView) findViewById(R.id.tv_work);
        visitButton = (TextView) findViewById(R.id.tv_visit);
        joinPlanButton = (TextView) findViewById(R.id.tv_join_plan);

        backButton.setOnClickListener(this);
        topIcon.setOnClickListener(this);
        customerIcon.setOnClickListener(this);
        workButton.setOnClickListener(this);
        visitButton.setOnClickListener(this);
        joinPlanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            UserTrackLogger.logButtonClick("jbxx");
            viewPager.setCurrentItem(0, false);
        } else if (v == tabViews[1]) {
            UserTrackLogger.logButtonClick("gzdt");
            viewPager.setCurrentItem(1, false);
        } else if (v == tabViews[2]) {
            UserTrackLogger.logButtonClick("bfjh");
            viewPager.setCurrentItem(2, false);
        } else if (v == tabViews[3]) {
            UserTrackLogger.logButtonClick("zxlb");
            viewPager.setCurrentItem(3, false);
        } else if (v == visitButton) {
            UserTrackLogger.logButtonClick("bfkh");
            // Three paths lead into a visit. State 1 resumes or creates the visit directly. A
            // non-"0" label goes to the location step with a photo. Anything else asks
            // SelectUsedActivity first, and its "loc" result reaches the location step later.
            if (customer != null) {
                if (customer.isVisit()) {
                    if (customer.getVisitState() == 1) {
                        // An existing visiting entity supplies its own flags and dates. Without
                        // one, a temporary visit ("1") starts with the visit date and plan date
                        // both set to the current epoch milliseconds as strings.
                        VisitEntity entity = VisitPlanTools.getSelfVisitingEntityByCustomer(null, customer.getCode(),
                                false);
                        if (entity == null) {
                            startVisit(null, "1", ((new Date()).getTime()) + "",
                                    ((new Date()).getTime()) + "");
                        }else{
                            startVisit(null, entity.getIsTemp(), entity.getVisitDate(), entity.getPlanDate());
                        }
                    } else if (!TextUtils.isEmpty(customer.getIsLabel()) && !"0".equals(customer.getIsLabel())) {
                        saveCustomerCache(customer);
                        Intent intent = new Intent();
                        intent.putExtra("titleName", "客户拜访");
                        intent.putExtra("is_to_take_photo", true);
                        startLocationActivity(this, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, SelectUsedActivity.class);
                        startActivityForResult(intent, 23);
                    }

                } else {
                    // isVisit false blocks the visit and only shows the toast.
                    ToastUtil.showToast(appContext, "结束当前正在拜访的客户，才可以拜访新客户");
                }
            }
        } else if (v == backButton) {
            UserTrackLogger.logButtonClick("fh");
            saveAndFinish();
        } else if (v == joinPlanButton) {
            UserTrackLogger.logButtonClick("jrjh");
            if (customer != null) {
                openPlanDialog();
            }
        } else if (v == topIcon) {
            UserTrackLogger.logButtonClick("zd");
            // Pinning is toggled only in the view here; saveAndFinish compares it with
            // customer.isTop() and updates the server. Pinning also adds a conversation entry
            // immediately, while unpinning removes nothing.
            if (topIcon.isSelected()) {
                topIcon.setSelected(false);
                ToastUtil.showToast(appContext, "取消置顶");
            } else {
                topIcon.setSelected(true);
                ToastUtil.showToast(appContext, "置顶成功！您可在沟通里查看工作记录。");

                CustomerConversation con = new CustomerConversation(customer);
                CustomerConversationManager.addCustomerConversation(appContext, con);

            }
        } else if (v == customerIcon) {
            UserTrackLogger.logButtonClick("tx");
            Intent intent = new Intent(this, SelectPhotoActivity.class);
            intent.putExtra("SETTING_HEADER", "HEADER_CIRCLE");
            intent.putExtra("HAS_RETURN_VALUE", true);
            // The result carries the crop path in "cutPic".
            startActivityForResult(intent, 0x1220);
        } else if (v == workButton) {
            UserTrackLogger.logButtonClick("zxgz");
            // The work button toggles the popup: a second tap while it is showing dismisses it.
            if (workPopup != null && workPopup.isShowing()) {
                workPopup.dismiss();
            } else {
                showWorkPopup();
            }
        }
    }

    @SuppressLint("NewApi")
    private void showWorkPopup() {
        // The widget is created only with the popup and needs a non-null customer for its code.
        if (workPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.customer_detail_perform_work, null);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_work);
            view.findViewById(R.id.view).setOnClickListener(new CancelButtonClickListener(this));
            PerformWorkWidget workWidget = new PerformWorkWidget(this);
            workWidget.setCustomer(customer.getCode());
            workWidget.createView(container);
            workWidget.setCallback(this);
            workPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A background drawable plus outside-touchable and focusable lets taps outside the
            // popup dismiss it.
            workPopup.setBackgroundDrawable(new ColorDrawable());
            workPopup.setOutsideTouchable(true);
            workPopup.setFocusable(true);
            workPopup.setOnDismissListener(new PopupDismissListener(this, workWidget));
        }
        // The popup sits at the bottom centre of the window that holds visitbtn_layout.
        workPopup.showAtLocation((View) findViewById(R.id.visitbtn_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void openPlanDialog() {
        Intent intent = new Intent(this, CalendarDialog.class);
        intent.putExtra("intent_cusCode", customer.getCode());
        intent.putExtra("intent_routeName", "加入计划");
        // A result with "refresh" set pushes the returned "planDate" list into the plan fragment.
        startActivityForResult(intent, 1681);
    }

    /**
     * The result arrives in the given activity's onActivityResult under request code 102, tagged
     * with the "khbfdw" page id.
     */
    public void startLocationActivity(Activity activity, Intent intent) {
        intent.setClass(activity, InitiativeLocationActivity.class);
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "khbfdw");
        activity.startActivityForResult(intent, 102);
    }

    /**
     * 开始拜访客户
     */
    final void startVisit(PointInfo pointInfo, String isTemp, String visitDate, String planDate) {
        // The visit image path and description come from the last location result, or stay empty
        // strings if none arrived. The result returns under request code 785 with an "isComplete"
        // flag.
        Intent intent = new Intent();
        intent.putExtra("customerCode", customer.getCode());
        intent.putExtra("customerName", customer.getName());
        intent.putExtra("visitDate", visitDate);
        intent.putExtra("planDate", planDate);
        intent.putExtra("isTemp", isTemp);
        intent.putExtra("intent_key_visit_img", visitImagePath);
        intent.putExtra("intent_key_visit_img_desc", visitImageDesc);
        intent.putExtra("moduleid", "1101");
        intent.putExtra("modulesid", "29");
        intent.putExtra("titleName", customer.getName());
        intent.putExtra("btnName", "完成");

        intent.setClass(this, DynamicVisitIngActivity.class);
        // pointInfo is optional; every caller in this class passes null.
        if (pointInfo != null) {
            intent.putExtra("pointInfo", pointInfo);
        }
        startActivityForResult(intent, 785);
    }

    /**
     * 将当前拜访的客户及其促销信息存入偏好设置
     */
    private void saveCustomerCache(CustomerModle modle) {
        // Every key is prefixed with the value stored under "id", so the cache is per account. A
        // null field is written as "".
        String currentCustomerName, currentCustomerCode, PromotionCode, PromotionStartTime, PromotionEndTime;
        currentCustomerName = modle.getName();
        currentCustomerCode = modle.getCode();
        PromotionModle promotionModle = modle.getPromotionModle();
        PreferenceHelper preferences = PreferenceHelper.getInstance(appContext);
        preferences.putString(preferences.getString("id") + "_v30_md_customer_name",
                currentCustomerName == null ? "" : currentCustomerName);
        preferences.putString(preferences.getString("id") + "_v30_md_customer_code",
                currentCustomerCode == null ? "" : currentCustomerCode);

        // Without a promotion, the method stops here, and earlier promotion entries for the same
        // id keep their values.
        if (promotionModle == null) {
            return;
        }
        PromotionCode = promotionModle.getCode();
        PromotionStartTime = promotionModle.getStartTime();
        PromotionEndTime = promotionModle.getEndTime();
        preferences.putString(preferences.getString("id") + "_v30_bd_promotion_code",
                PromotionCode == null ? "" : PromotionCode);
        preferences.putString(preferences.getString("id") + "_v30_bd_promotion_starttime",
                PromotionStartTime == null ? "" : PromotionStartTime);
        preferences.putString(preferences.getString("id") + "_v30_bd_promotion_endtime",
                PromotionEndTime == null ? "" : PromotionEndTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CardScanHelper gets the first chance at each result, given the data fragment's contact
        // count (0 when there are no pages). The request-code branches below run only if it does
        // not handle the result.
        if (!CardScanHelper.handleActivityResult(this, requestCode, resultCode, data,
                CardScanHelper.TYPE_CONTACT, fragments.isEmpty() ? 0 : ((CustomerDataFragment) fragments.get
                (0)).contactArray.length())) {
            // A 200/300 result is forwarded to the data fragment.
            if (requestCode == 200 && resultCode == 300) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
            } else if (785 == requestCode && data != null) {
                if (data.getBooleanExtra("isComplete", false)) {
                    visitButton.setText("拜访客户");
                    customer.setVisitState(0);
                    visitChanged = true;
                } else {
                    visitButton.setText("完成拜访");
                }
            } else if (102 == requestCode && data != null) {

                // A missing image path becomes "". The description is stored as returned.
                PointInfo pointInfo = data.getParcelableExtra("pointInfo");
                visitImagePath = data.getStringExtra("intent_key_visit_img");
                visitImageDesc = data.getStringExtra("intent_key_visit_img_desc");
                visitImagePath = visitImagePath == null ? "" : visitImagePath;
                if (data.getBooleanExtra("customerLoc", false)) {
                    // The customer's location is updated only when "customerLoc" is set and both
                    // coordinates are non-zero.
                    if (pointInfo.getLatitude() != 0 && pointInfo.getLongitude() != 0) {
                        updateLocation(pointInfo);
                    }
                }
                // The picked point is handed to the handler, and visitChanged is set whatever the
                // location outcome.
                Message message = new Message();
                message.what = 1048595;
                message.obj = pointInfo;
                handler.sendMessage(message);
                visitChanged = true;
            } else if (1681 == requestCode && data != null) {
                // The plan page is page 2 in the pager.
                if (data.getBooleanExtra("refresh", false)) {
                    CustomerPlanFragment fragment = (CustomerPlanFragment) pagerAdapter.getItem(2);
                    if (fragment != null)
                        fragment.updatePlanTypes(
                                data.getStringArrayListExtra("planDate"));
                }

            } else if (requestCode == 23 && data != null) {
                // Reaching this branch from the SelectUsedActivity path opens the location step
                // with customerLoc set, so the picked point can replace the stored location.
                if (data.getBooleanExtra("loc", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("titleName", "客户拜访");
                    intent.putExtra("customerLoc", true);
                    intent.putExtra("is_to_take_photo", true);
                    startLocationActivity(this, intent);
                }
            } else if (0x1220 == requestCode && data != null) {
                // An empty path is ignored. Otherwise the avatar is previewed at once, but the
                // upload waits for saveAndFinish.
                String path = data.getStringExtra("cutPic");
                if (!TextUtils.isEmpty(path)) {
                    this.cutPicPath = path;
                    avatarChanged = true;
                    loadAvatar(PhotoUrlUtil.toDisplayUrl(path));
                }
            }
        }
    }

    /**
     * The header shows the POI name with the address in parentheses, for example "Store A(Main
     * St)".
     */
    void updateLocation(PointInfo pointInfo) {
        ((CustomerDataFragment) pagerAdapter.getItem(0)).showLocation(pointInfo);
        locationText.setText(pointInfo.getPoiName() + "(" + pointInfo.getAddress() + ")");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through saveAndFinish, which always calls finish, so the pending
        // changes are saved before closing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
                saveAndFinish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否需要保存了一些东西
     */
    private void saveAndFinish() {

        // Any exception while saving is only printed. The finally block still closes the page, and
        // setResult may not have run in that case.
        try {
            Intent intent = new Intent();
            // Upload happens only if a crop was returned during this visit to the page.
            if (avatarChanged) {
                customerManager.uploadCustomerPic(cutPicPath, customer.getCode());
            }

            // The server is updated only when the toggle differs from the loaded isTop: "1" to
            // pin, "0" to unpin. Either change adds "update" to the result.
            if (topIcon.isSelected() && !customer.isTop()) {
                intent.putExtra("update", true);
                customerManager.updateTop("1", customer.getCode());
            }
            if (!topIcon.isSelected() && customer.isTop()) {
                intent.putExtra("update", true);
                customerManager.updateTop("0", customer.getCode());
            }
            // The remarks are written only when the data fragment reports they changed.
            CustomerDataFragment dataFragment = (CustomerDataFragment) pagerAdapter.getItem(0);
            if (dataFragment.isRemarksChanged()) {
                customerManager.updateDescription(dataFragment.getNewRemarks(), customer.getCode());
            }

            // True if any one of these holds: a visit finished or a location step returned, the
            // state differs from the entry snapshot, or the data fragment moved the location.
            if (visitChanged || originalVisitState != customer.getVisitState() || dataFragment.isLocationChanged()) {
                intent.putExtra("isVisitChange", true);
            } else {
                intent.putExtra("isVisitChange", false);
            }
            // setTop runs after the comparisons above, so the returned customer carries the new
            // pin state.
            customer.setTop(topIcon.isSelected());
            intent.putExtra("customer", customer);
            setResult(0x991, intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }

    }

    /**
     * Only page selection matters here; it keeps the highlighted tab on the shown page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {

            tabWidget.setCurrentTab(position);
        }
    };

    /**
     * Called from the work widget. Clearing workPopup after dismissal makes the next tap rebuild
     * it.
     */
    @Override
    public void onClick() {
        if (workPopup != null) {
            UserTrackLogger.logClickDeprecated(workPopup.getContentView(), "取消工作卡片");
            workPopup.dismiss();
            workPopup = null;
        }
    }

    /**
     * Same teardown as onClick(), with a different tracking event.
     */
    @Override
    public void onCancel() {
        UserTrackLogger.logButtonClick("ci_qx");
        if (workPopup != null) {
            workPopup.dismiss();
            workPopup = null;
        }
    }
}
