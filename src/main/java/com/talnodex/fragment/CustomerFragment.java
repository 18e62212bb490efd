/*
 * Runs the customer list screen. It builds the views, loads customers through CustomerService and
 * DistanceSortHelper, and lets the user sort, filter by organization, search, pull to refresh and
 * load more. Both loaders report back through onResult, which forwards each Message to uiHandler,
 * and search typing is debounced onto the same handler. The sort mode is kept in the service's
 * page value, and every reload passes it back together with the organization filter held in
 * customerNames. Setup in onActivityCreated must run in a fixed order, and onVisible and
 * onInvisible pair the shake sensor registration.
 */
package com.talnodex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.activity.QuickOperationActivity;
import com.talnodex.adapter.CustomerAdapter;
import com.talnodex.adapter.CustomerSearchAdapter;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.DistanceSortHelper;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.CustomerModle;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.filterorg.FilterOrgFragmentList;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.setting.PersonalCenterActivity;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ShakeDetector;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.melnykov.fab.FloatingActionButton;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Implements the text, click, loader, menu, load-more and refresh callbacks itself, so the views
 * and loaders wired in initDataModules, initViews and bindListeners all call back into this one
 * instance.
 */
@NickName("khlb")
public class CustomerFragment extends BaseMainFragment implements TextWatcher, View.OnClickListener,
        MessageReceiver, PopMenuSelectCallback, LoadMoreListener, PtrRefreshListener {

    /**
     * Receives every Message that the loaders hand to onResult, plus the delayed search message
     * posted by onTextChanged.
     */
    Handler uiHandler = new CustomerMessageHandler(this);

    Handler delayedHandler = new CustomerCountHandler(this);

    /**
     * Posted on the fab two seconds after the quick-operation screen opens; onVisible removes it
     * again when the fragment is shown after its first visit.
     */
    private Runnable refreshRunnable = new CustomerRefreshRunnable(this);

    /**
     * Adapter
     */
    CustomerAdapter customerAdapter;
    CustomerSearchAdapter searchAdapter;

    /**
     * Loads customer pages; its page value also stores the current sort mode, which applySortMode
     * sets and every reload reads back.
     */
    CustomerService customerListManager;

    /**
     * Loads customers by distance after requesting a location; its results return through
     * onResult.
     */
    private DistanceSortHelper nearbyLoader;

    private ArrayList<MenuItem> sortMenuItems; // sort上的菜单
    /**
     * Holds one element: the position of the chosen entry in sortMenuItems, from 0 for visit time
     * to 4 for level. It is passed to the pop menu as its default selection.
     */
    private ArrayList<Integer> sortIndexList;


    /**
     * Top bar
     */
    private TextView topLeftView;

    private TextView topNameView;

    ImageView topRightView;

    private RelativeLayout mainLayout;

    private RelativeLayout searchRootLayout;

    private LinearLayout controlLayout;

    private RelativeLayout searchLayout;

    private LinearLayout sortCustomerLayout;

    private TextView sortCustomerText;

    private TextView filterText;

    private LinearLayout filterCustomerLayout;

    private LinearLayout searchCustomerLayout;

    private TextView searchCancelView;

    ClearEditText customerSearchEdit;

    TextView customerCountView;

    TextView customerCountView1;

    private TextView dialogHintView;

    private SideBar sideBar;

    private TextView quickTopView;

    /**
     * Shown behind an open pop menu; tapping it closes the menu through onClick.
     */
    private View siftMaskView;

    /**
     * Sort and filter menu
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Non-null only while a menu is open; showPopMenu compares its title with the requested tag to
     * decide whether to toggle the menu off.
     */
    private PopMenuFragment popMenuFragment;

    /**
     * fab
     */
    FloatingActionButton fab;

    /**
     * Registered for accelerometer events only between onVisible and onInvisible.
     */
    private ShakeDetector shakeDetector;

    private SensorManager sensorManager;

    /**
     * 客户列表
     */
    PtrClassicDefaultFrameLayout ptrFrameLayout;

    ClassicLoadMoreListView customerListView;


    /**
     * 搜索客户
     */
    TextView searchTipsView;

    ClassicLoadMoreListView searchListView;

    /**
     * filter
     */
    ArrayList<String> customerNames = new ArrayList<String>();

    /**
     * False until the first onVisible, which shows the guide instead of restoring the fab.
     */
    private boolean guideShown;

    private View rootView;

    /**
     * Not assigned by this class's own methods; while it is null, openFilter only requests
     * employees again instead of opening the filter screen.
     */
    public Organization organization = null;
    boolean searchShown = false;

    /**
     * Filter.
     */
    final void prepareFilterOrg() {
        // Hands the organization to FilterOrgFragmentList through a static setter, so this must
        // run before that screen starts, as it does in openFilter.
        FilterOrgFragmentList.setRootOrg(organization);
    }

    public void searchCustomers(String address, String remark, String note) {
        // Ends any pull to refresh in progress before the dialog appears; CustomerDialogCallback
        // receives the dialog's outcome.
        ptrFrameLayout.refreshComplete();
        DialogHelper.getInstance(activity).showDialog(address, remark, note,
                new CustomerDialogCallback(this)
        );
    }

    /**
     * Updates the {@link #searchListView} has more status
     * for the given search result.
     * @param result
     */
    void updateSearchHasMore(List<CustomerModle> result) {
        // Fifty acts as the page size: 50 results mean another page may exist, while 49 or fewer
        // mean the end was reached.
        if (result.size() < 50) {
            searchListView.setHasMore(false);
        } else {
            searchListView.setHasMore(true);
        }
    }

    /**
     * Updates the {@link #customerListView} has more status
     * for the given result.
     * @param result
     */
    void updateListHasMore(List<CustomerModle> result) {
        // Also closes the pull-to-refresh header. A null result counts as the last page: null or
        // 12 items disable load-more, and 50 items enable it.
        ptrFrameLayout.refreshComplete();
        if (result == null || result.size() < 50) {
            customerListView.setHasMore(false);
        } else {
            customerListView.setHasMore(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views inside are looked up later, in initViews, once the activity exists.
        rootView = inflater.inflate(R.layout.customer_fragment_layout_new, container, false);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so the EventBus registration here
        // stays paired with the unregister in onDestroy rather than with each view rebuild.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews sets customerAdapter and searchAdapter on the lists, so they
        // must already exist. bindListeners needs the views, and loadInitialData touches both the
        // views and the adapter.
        initDataModules();
        initViews();
        bindListeners();
        loadInitialData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initDataModules() {
        // The application context is used, so these helpers do not keep a reference to the
        // activity.
        customerAdapter = new CustomerAdapter(activity.getApplicationContext());
        customerListManager = new CustomerService(activity.getApplicationContext());

        // This fragment is the service's MessageReceiver, so load results arrive in onResult.
        customerListManager.setHandlerListener(this);

        searchAdapter = new CustomerSearchAdapter(activity.getApplicationContext());

        nearbyLoader = new DistanceSortHelper(activity.getApplicationContext());
        nearbyLoader.setReceiver(this);
    }

    private void addListHeader() {
        LayoutInflater inflater = LayoutInflater.from(activity
                .getApplicationContext());
        View view = inflater.inflate(R.layout.customer_list_head_layout, null);
        customerCountView = (TextView) view
                .findViewById(R.id.tv_customer_count);
        customerCountView1 = (TextView) view
                .findViewById(R.id.tv_customer_count_1);
        // Shows the count row only in debug mode while the customer sync flag is unset, the same
        // condition that starts the periodic refresh in loadInitialData.
        if (ApiUrls.debugMode && !PreferenceHelper.isSyncCustomerFlag()) {
            view.findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
        }
        // Runs before initViews calls setAdapter, because older ListView versions reject header
        // views added after the adapter is set.
        customerListView.addHeaderView(view);
    }

    private void initViews() {
        topLeftView = (TextView) rootView.findViewById(R.id.tv_top_left);
        topNameView = (TextView) rootView.findViewById(R.id.tv_top_name);
        topNameView.setText("客户");
        initTopNameDrawable();
        topRightView = (ImageView) rootView.findViewById(R.id.iv_top_right);
        topRightView.setVisibility(View.VISIBLE);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mainLayout);
        searchRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_searchLayout);
        controlLayout = (LinearLayout) rootView.findViewById(R.id.control_layout);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        sortCustomerLayout = (LinearLayout) rootView.findViewById(R.id.ll_sort_customer);
        sortCustomerText = (TextView) rootView.findViewById(R.id.tv_sort_customer);
        filterText = (TextView) rootView.findViewById(R.id.tv_filter);
        filterCustomerLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_customer);
        searchCustomerLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_customer);
        searchCancelView = (TextView) rootView.findViewById(R.id.search_cancel);
        customerSearchEdit = (ClearEditText) rootView.findViewById(R.id.customer_search);
        dialogHintView = (TextView) rootView.findViewById(R.id.dialog);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        quickTopView = (TextView) rootView.findViewById(R.id.tv_quick_top);
        siftMaskView = rootView.findViewById(R.id.sift_zhezhao);

        // Hidden until a name or level sort supplies letters through setSideBarLetters;
        // dialogHintView shows the touched letter.
        sideBar.setVisibility(View.GONE);
        sideBar.setTextView(dialogHintView);

        ptrFrameLayout = (PtrClassicDefaultFrameLayout) rootView.findViewById(R.id.listview_ptr);
        ptrFrameLayout.setOnRefreshListener(this);

        customerListView = (ClassicLoadMoreListView) rootView.findViewById(R.id.listview);
        addListHeader();
        customerListView.setOnMoreRefreshListener(this);
        customerListView.setAdapter(customerAdapter);

        searchTipsView = (TextView) rootView.findViewById(R.id.tv_customer_search_tips);
        searchListView = (ClassicLoadMoreListView) rootView.findViewById(R.id.listview_search);
        searchListView.setAdapter(searchAdapter);
        // The search list has its own load-more listener, separate from onLoadMore on the main
        // list.
        searchListView.setOnMoreRefreshListener(new CustomerListListener(this));

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Lets the fab hide and reappear as the customer list scrolls.
        fab.attachToListView(customerListView);
        fab.setOnClickListener(this);

        shakeDetector = new CustomerRefreshLoader(this, getActivity());

        // Adds the guide pre-draw listener when isUserTypeOneFourFive is false or the tip keyed
        // guide_dialog_from_is_exp has already been shown.
        if (!ApiUrls.isUserTypeOneFourFive() || TipHelper.isTipShown("guide_dialog_from_is_exp")) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new GuideDrawListener(this));
        }
    }

    private void initTopNameDrawable() {
        topNameView.setCompoundDrawablePadding(TimeUtils.dpToPx(getActivity(), 5.0F));
        // Once the guide keyed experience_station_customer has been shown, a 17 by 21 dp icon is
        // used; otherwise a wider 35 by 21 dp one. setCompoundDrawables draws with these bounds,
        // so they are set first.
        if (GuideHelper.isGuideShown("experience_station_customer")) {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.question_explanation);
            drawable.setBounds(0, 0,
                    TimeUtils.dpToPx(getActivity(), 17.0F), TimeUtils.dpToPx(getActivity(), 21.0F));
            topNameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.question_explanationnew);
            drawable.setBounds(0, 0,
                    TimeUtils.dpToPx(getActivity(), 35.0F), TimeUtils.dpToPx(getActivity(), 21.0F));
            topNameView.setCompoundDrawables(null, null, drawable, null);
        }

        topNameView.setOnClickListener(new ExperienceClickListener(this));
    }

    private void setSideBarLetters(String[] letters) {
        // Null hides the side bar. Otherwise the letters replace its index, and requestLayout lets
        // it remeasure for the new count.
        if (letters == null) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setB(letters);
            sideBar.requestLayout();
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        // Most clicks go to onClick, which dispatches on view id; the side bar, list items and
        // search items get their own listener objects.
        topLeftView.setOnClickListener(this);
        topRightView.setOnClickListener(this);
        sortCustomerLayout.setOnClickListener(this);
        filterCustomerLayout.setOnClickListener(this);
        searchCustomerLayout.setOnClickListener(this);
        searchCancelView.setOnClickListener(this);
        siftMaskView.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        quickTopView.setOnClickListener(this);
        customerSearchEdit.addTextChangedListener(this);
        customerListView.setOnItemClickListener(new CustomerItemClickListener(this));
        searchListView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Request code for the detail screen, matched in onActivityResult to reload after an edit or a
     * visit change.
     */
    private static final int CUSTOMER_DETAIL = 2449;

    void openCustomerDetail(String code) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", code);
        startActivityForResult(intent, CUSTOMER_DETAIL);
    }

    @Override
    public void onVisible() {
        // After the first visit, a pending refreshRunnable from openQuickOperation is dropped and
        // the fab is shown again. The first visit instead shows the guide and redraws the title
        // icon, because that icon depends on guide state.
        if (guideShown) {
            fab.removeCallbacks(refreshRunnable);
            fab.show(false);
        } else {
            GuideHelper.showGuideOnce(activity, "guide_explain_from_customer_detail");
            initTopNameDrawable();
            guideShown = true;
        }

        // Registered on each visible call; onInvisible unregisters it and relies on sensorManager
        // having been set here.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        sensorManager.unregisterListener(shakeDetector);
    }

    private void loadInitialData() {
        initSortMenuItems();

        // An owner value of "1" shows the filter entry and business details on rows; any other
        // value, null included, hides both.
        String owner = PreferenceHelper.getOwner();
        if ("1".equals(owner)) {
            filterCustomerLayout.setVisibility(View.VISIBLE);
            customerAdapter.setShowBusinessInfo(true);
        } else {
            filterCustomerLayout.setVisibility(View.GONE);
            customerAdapter.setShowBusinessInfo(false);
        }

        // Load-more stays off until updateListHasMore sees a full page.
        customerListView.setHasMore(false);
        // The first load passes no organization filter and uses the service's current page value
        // as the sort mode.
        customerListManager.dispatchLoad(null, customerListManager.getPage());
        customerListManager.loadEmployeesAsync(true);
        // In debug mode with the sync flag unset, the list refreshes every five seconds, starting
        // five seconds in.
        if (!PreferenceHelper.isSyncCustomerFlag() && ApiUrls.debugMode) {
            startPeriodicRefresh();
        }
    }

    private void startPeriodicRefresh() {
        // Timer runs CustomerRefreshTask on its own background thread, not on the main thread.
        new Timer().schedule(new CustomerRefreshTask(this), 5000, 5000);
    }

    private void initSortMenuItems() {
        // Entry order defines the indices stored in sortIndexList; onItemsSelected maps each key
        // back to its position here.
        sortMenuItems = new ArrayList<MenuItem>();
        sortMenuItems.add(new MenuItem(false, "按拜访时间排序", "sort_visit_time", null));
        sortMenuItems.add(new MenuItem(false, "按创建时间排序", "sort_visit_createon", null));
        sortMenuItems.add(new MenuItem(false, "按名称排序", "sort_pinyin", null));
        sortMenuItems.add(new MenuItem(false, "按距离排序", "sort_distance", null));
        sortMenuItems.add(new MenuItem(false, "按级别排序", "sort_level", null));

        sortIndexList = new ArrayList<Integer>();
        // Starts at 0, the visit-time entry.
        sortIndexList.add(0);
    }

    @Override
    public void onClick(View v) {
        // Each case logs a short tracking key before acting.
        switch (v.getId()) {
            case R.id.tv_top_left:
                UserTrackLogger.trackClick("grzx");
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.iv_top_right:
                UserTrackLogger.trackClick("tj");
                onAdd(v);
                break;
            case R.id.sift_zhezhao: {
                UserTrackLogger.trackClick("sxqx");
                dismissPopMenu();
            }
            break;
            case R.id.ll_sort_customer:
                UserTrackLogger.trackClick("px");
                showSortMenu();
                break;
            case R.id.tv_quick_top:
                UserTrackLogger.trackClick("zd");
                // Jumps to the header row and hides the button until onListScrolled shows it
                // again.
                customerListView.setSelection(0);
                quickTopView.setVisibility(View.GONE);
                break;
            case R.id.fab:
                UserTrackLogger.trackClick("kjj");
                openQuickOperation();
                break;
            case R.id.ll_filter_customer:
                UserTrackLogger.trackClick("sx");
                openFilter();
                break;
            case R.id.ll_search_customer: {
                UserTrackLogger.trackClick("search");
                // Closes any open menu before the search bar slides in.
                dismissPopMenu();
                showSearchBar();
                break;
            }
            case R.id.search_cancel: {
                UserTrackLogger.trackClick("ssqx");
                hideSearchBar();
                new HashMap<String, String>();
            }
            break;
        }
    }

    final void openQuickOperation() {
        startActivity(new Intent(getActivity(), QuickOperationActivity.class));
        // Runs refreshRunnable two seconds later on the fab's message queue, unless onVisible
        // removes it first.
        fab.postDelayed(refreshRunnable, 2000);
    }

    private void showSortMenu() {
        // Highlights the sort label before the menu opens, and dismissPopMenu resets it. If the
        // sort menu is already open, this call closes it instead.
        setSortArrowState(sortCustomerText, true);
        showPopMenu(sortMenuItems, 1, null, "sort", sortIndexList, 1);
    }

    private void openFilter() {
        if (organization != null) {
            prepareFilterOrg();
            Intent intent = new Intent();
            intent.setClass(activity, FilterOrgFragmentList.class);
            intent.putExtra("selfController", true);
            // Request code 18 sends the selected list back to onActivityResult, which passes it to
            // applyOrgFilter.
            startActivityForResult(intent, 18);
        } else {
            // No screen opens on this tap while organization is null.
            customerListManager.loadEmployeesAsync(true);
        }
    }

    private void showPopMenu(ArrayList<MenuItem> datas, int style, SparseArray<Integer> indices, String fragmentTag, ArrayList<Integer> selectIndex, int singleSelected) {
        // Tapping the control of the menu that is already open closes it; a different open menu is
        // closed before the new one is built.
        if (popMenuFragment != null && fragmentTag.equals(popMenuFragment.getTitle())) {
            this.dismissPopMenu();
        } else {
            if (popMenuFragment != null) {
                this.dismissPopMenu();
            }
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
            if (null != popMenuFragment) {
                fragmentTransaction.remove(popMenuFragment);
                popMenuFragment = null;
            }
            // The new menu gets its data, tag, selection and this fragment as select listener, so
            // picks return through onItemsSelected.
            popMenuFragment = PopMenuFragment.getInstance();
            popMenuFragment.setMenuData(datas, style, indices, fragmentTag, singleSelected);
            if (selectIndex == null) {
                popMenuFragment.setDefaultSelection((ArrayList<Integer>) null);
            } else {
                popMenuFragment.setDefaultSelection(selectIndex);
            }
            popMenuFragment.setSelectListener(this);
            // commitAllowingStateLoss lets the menu open even after state was saved, but then the
            // menu is not restored with that state.
            fragmentTransaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            siftMaskView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public void applyOrgFilter(List<String> result) {
        showLoadingDialog("正在筛选客户");
        customerNames = (ArrayList<String>) result;
        customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
    }

    @Override
    public void onItemsSelected(ArrayList indics, String fragmentTag, int style) {
        // The menu closes first, whatever was picked.
        dismissPopMenu();
        if (fragmentTag.equals("sort")) {
            //sort on list view
            if (indics.size() == 2) {
                // The second element holds the entry key, and its position in sortMenuItems is
                // stored as the next default selection. For example, sort_distance stores 3, and
                // any unmatched key falls to 4, the level entry.
                String sortType = (String) indics.get(1);
                if (sortType.equals("sort_visit_time")) {
                    sortIndexList.set(0, 0);
                } else if (sortType.equals("sort_visit_createon")) {
                    sortIndexList.set(0, 1);
                } else if (sortType.equals("sort_pinyin")) {
                    sortIndexList.set(0, 2);
                } else if (sortType.equals("sort_distance")) {
                    sortIndexList.set(0, 3);
                } else {
                    sortIndexList.set(0, 4);
                }

                applySortMode(sortType);
            }
        }
    }

    @Override
    public void onIndicesSelected(ArrayList<Integer> indexPath, int style) {
        // nothing
    }

    private void applySortMode(String sortType) {
        // A key that matches no case changes nothing.
        switch (sortType) {
            case "sort_visit_time":
                UserTrackLogger.trackClick("sjpx");
                // Repeated picks toggle between modes 0 and 1: mode 1 goes to 0, and any other
                // value, such as 2 after a name sort, goes to 1. The adapter display mode follows
                // the page value.
                if (customerListManager.getPage() == 1) {
                    customerListManager.setPage(0);
                    customerAdapter.setDisplayMode(0);
                } else {
                    customerListManager.setPage(1);
                    customerAdapter.setDisplayMode(1);
                }
                sortCustomerText.setText("按拜访时间排序");//显示在头部
                customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
                setSideBarLetters(null);
                this.showLoadingDialog("正在按照拜访排序");
                break;
            case "sort_visit_createon":
                UserTrackLogger.trackClick("cjsjpx");
                // Toggles between 6 and 7 the same way: 6 goes to 7, and any other value goes to
                // 6.
                if (customerListManager.getPage() == 6) {
                    customerListManager.setPage(7);
                    customerAdapter.setDisplayMode(7);
                } else {
                    customerListManager.setPage(6);
                    customerAdapter.setDisplayMode(6);
                }
                sortCustomerText.setText("按创建时间排序");//显示在头部
                customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
                setSideBarLetters(null);
                this.showLoadingDialog("正在按照创建时间排序");
                break;
            case "sort_pinyin":
                UserTrackLogger.trackClick("mcpx");
                // If name mode is already active, this returns before any reload or loading
                // dialog, so repeating the pick does nothing.
                if (customerListManager.getPage() == 2) {
                    return;
                }
                customerListManager.setPage(2);
                customerAdapter.setDisplayMode(2);
                sortCustomerText.setText("按名称排序");//显示在头部
                customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
                // The name sort is the one mode that shows the full letter index from
                // CustomerService.LETTERS.
                setSideBarLetters(CustomerService.LETTERS);
                this.showLoadingDialog("正在按照名称排序");
                break;
            case "sort_distance":
                UserTrackLogger.trackClick("jlpx");
                // Distance neither toggles nor calls dispatchLoad; nearbyLoader requests a
                // location, and its results come back through onResult.
                customerListManager.setPage(3);
                customerAdapter.setDisplayMode(3);
                sortCustomerText.setText("按距离排序");//显示在头部
                nearbyLoader.requestLocation();
                setSideBarLetters(null);
                this.showLoadingDialog("正在搜索附近的客户");
                break;
            case "sort_level": {
                UserTrackLogger.trackClick("jbpx");
                List<String> letters;
                // Toggles between 5 and 4. Going from 5 to 4 puts # first in the index, otherwise
                // # goes last; the # entry is added to the list that getLevelList returns.
                if (customerListManager.getPage() == 5) {
                    customerListManager.setPage(4);
                    customerAdapter.setDisplayMode(4);
                    letters = customerListManager.getLevelList(4);
                    letters.add(0, "#");
                } else {
                    customerListManager.setPage(5);
                    customerAdapter.setDisplayMode(5);
                    letters = customerListManager.getLevelList(5);
                    letters.add("#");
                }
                sortCustomerText.setText("按级别排序");//显示在头部
                customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
                // The side bar appears only when more than one entry is present and each entry is
                // a single capital letter, 未分级 or #. For example, A, B, # shows it, VIP, # hides
                // it, and an empty level list leaves only # and also hides it.
                if (letters.size() != 1) {
                    boolean isAlphabetic = true;
                    for (String letter : letters) {
                        if (!letter.matches("[A-Z]|未分级|#")) {
                            isAlphabetic = false;
                            break;
                        }
                    }
                    if (isAlphabetic) {
                        setSideBarLetters(letters.toArray(new String[letters.size()]));
                    } else {
                        setSideBarLetters(null);
                    }
                } else {
                    setSideBarLetters(null);
                }
                this.showLoadingDialog("正在按照级别排序");
            }
            break;
        }
    }

    /**
     * Returns true only when an open menu was removed; the label resets run either way. Clearing
     * the PopMenuFragment instance and nulling the field make showPopMenu treat no menu as open
     * afterwards.
     */
    private boolean dismissPopMenu() {
        //把所有箭头的状态为小
        setSortArrowState(sortCustomerText, false);
        setSortArrowState(filterText, false);
        if (null != popMenuFragment) {
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(popMenuFragment).commitAllowingStateLoss();
            siftMaskView.setVisibility(View.GONE);

            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            return true;
        }
        return false;
    }

    /**
     * 改变tv_sort_customer的右边drawableRight图标为大  小
     *
     * @param view
     * @param isBigArrow
     */
    private void setSortArrowState(TextView view, boolean isBigArrow) {
        Drawable drawable;
        // A red up arrow with red text marks an open menu; a gray down arrow with normal text
        // marks a closed one.
        if (isBigArrow) {
            drawable = getResources().getDrawable(R.drawable.public_icon_redup);
            view.setTextColor(getActivity().getResources().getColor(R.color.main_red));
        } else {
            drawable = getResources().getDrawable(R.drawable.temp_down);
            view.setTextColor(getActivity().getResources().getColor(R.color.tabbar_text_normal));
        }
        // setCompoundDrawables draws with the drawable's bounds, so they are set from its minimum
        // size first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private void showSearchBar() {
        // Both animations use controlLayout's width, so the control row slides out to the left
        // while the search row slides in from the right by the same distance.
        TranslateAnimation animation = new TranslateAnimation(0.0f, -controlLayout.getWidth(), 0.0f,
                0.0f);
        animation.setDuration(300);
        controlLayout.startAnimation(animation);
        controlLayout.setVisibility(View.GONE);

        animation = new TranslateAnimation(controlLayout.getWidth(), 0.0f, 0.0f, 0.0f);
        animation.setDuration(300);
        searchLayout.startAnimation(animation);
        searchLayout.setVisibility(View.VISIBLE);
        searchRootLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);

        // initSearch runs on the service each time the search bar opens.
        customerListManager.initSearch();
    }

    private void hideSearchBar() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(controlLayout.getWindowToken(), 0);
        }
        // The watcher is removed around setText, so clearing the box does not post a search
        // through onTextChanged.
        customerSearchEdit.removeTextChangedListener(this);
        customerSearchEdit.setText("");
        customerSearchEdit.addTextChangedListener(this);
        TranslateAnimation animation = new TranslateAnimation(0.0f, searchLayout.getWidth(), 0.0f,
                0.0f);
        animation.setDuration(300);
        searchLayout.startAnimation(animation);
        searchLayout.setVisibility(View.GONE);

        // Mirrors showSearchBar: the search row leaves to the right, and the control row returns
        // from the left.
        animation = new TranslateAnimation(-searchLayout.getWidth(), 0.0f, 0.0f, 0.0f);
        animation.setDuration(300);
        controlLayout.startAnimation(animation);
        controlLayout.setVisibility(View.VISIBLE);
        searchRootLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);

    }

    private void onAdd(View v) {

        View add_popview = activity.getLayoutInflater().inflate(R.layout.contact_menu, null);
        final PopupWindow share_pw = new PopupWindow(add_popview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable, giving it a background drawable and enabling outside touch
        // lets a tap outside the popup dismiss it.
        share_pw.setFocusable(true);
        share_pw.setBackgroundDrawable(new ColorDrawable());
        share_pw.setOutsideTouchable(true);

        // 快速录单
        add_popview.findViewById(R.id.scan_ll).setOnClickListener(new SharePopupClickListener(this, share_pw));

        //手工录单
        add_popview.findViewById(R.id.handputin_ll).setOnClickListener(new NewCustomerMenuClickListener(this, share_pw));

        // The x offset is 130 dp in pixels times -3/4. At density 2, 130 dp is 260 px, so x is
        // -780/4 = -195 px, placing the popup left of the add icon and 3 px up.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130,
                displayMetrics);
        share_pw.showAsDropDown(v, -((int) size) * 3 / 4, -3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CardScanHelper checks every result first; when it handles one, the checks below are
        // skipped.
        if (CardScanHelper.handleActivityResult(activity, requestCode, resultCode, data, CardScanHelper.TYPE_DYNAMIC, 0)) {
            return;
        }

        // 客户详情界面返回
        if (requestCode == CUSTOMER_DETAIL) {
            // A detail result with no data, or with neither flag set, leaves the list unchanged.
            if (data != null) {
                boolean update = data.getBooleanExtra("update", false);
                boolean isVisitChanged = data.getBooleanExtra("isVisitChange", false);
                if (update || isVisitChanged) {
                    // Caches are cleared first, then the current filter and sort mode are
                    // reloaded.
                    customerListManager.clearCaches();
                    customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
                }
            }
        }

        //快速录单界面返回
        else if (requestCode == 913 && data != null) {
            // For request code 913, an update reloads in any mode, and a new customer triggers a
            // reload unless the page value is 3, the distance mode.
            boolean isUpdate = data.getBooleanExtra("update", false);
            boolean isAddCus = data.getBooleanExtra("addCus", false);
            if (isUpdate) {
                customerListManager.clearCaches();
                customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
            } else if (isAddCus && customerListManager.getPage() != 3) { //附近的客户录入不重新获得数据
                customerListManager.clearCaches();
                customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
            }
        }

        //选择筛选后的结果返回
        else if (requestCode == 18 && data != null) {
            // The selected entries come back under the key result.
            ArrayList<String> result = data.getStringArrayListExtra("result");
            applyOrgFilter(result);
        }
    }

    @Override
    public <T> void onResult(T msg) {
        // Each result must be an android.os.Message, or this cast throws ClassCastException. The
        // message is queued on uiHandler rather than handled here.
        uiHandler.sendMessage((Message) msg);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        UserTrackLogger.trackRefresh("lb");
        // Stamps the refresh time as yyyy-MM-dd HH:mm:ss and resets paging. Refresh turns off
        // load-more, and onLoadMore likewise turns off pull to refresh.
        ptrFrameLayout.setRefreshTime(TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
        customerListManager.resetPageIndex();
        customerListView.setPullLoadEnable(false);
        // Uses loadCustomers rather than dispatchLoad, with the current filter and mode.
        customerListManager.loadCustomers(customerNames, customerListManager.getPage());
    }

    @Override
    public void onLoadMore() {
        UserTrackLogger.trackLoadMore("lb");
        ptrFrameLayout.setPullRefreshEnable(false);
        customerListManager.loadMoreCustomers(customerNames, customerListManager.getPage());
    }

    public void onListIdle() {
        // nothing
    }

    public void onListScrolled() {
        // The jump-to-top button shows once the first visible row is past position 0, the header
        // row, unless getSortType returns 2.
        if (customerListView.getFirstVisiblePosition() > 0 && 2 != customerListManager.getSortType()) {
            quickTopView.setVisibility(View.VISIBLE);
        } else {
            quickTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // debounce the search filtering by 200 ms
        if (uiHandler.hasMessages(2097175)) {
            uiHandler.removeMessages(2097175);
        }

        // Each keystroke cancels the pending message and posts a new one, so only the last change
        // within 200 ms fires. Typing at 0 ms and at 100 ms leaves a single message due at 300 ms.
        uiHandler.sendEmptyMessageDelayed(2097175, 200);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing
    }

    public Dialog showLoadingDialog(String message) {
        // The sort paths call this right after starting a load.
        return DialogHelper.getInstance(activity).showProgress(message);
    }

    public void dismissLoadingDialog() {
        DialogHelper.getInstance(activity).dismiss();
    }

    /**
     * Because of its onEventMainThread name and the registration in onCreate, EventBus calls this
     * on the main thread for each posted CustomerModle. The event's contents are ignored, and the
     * whole list reloads with the current filter and mode.
     */
    public void onEventMainThread(CustomerModle customerModle) {
        customerListManager.clearCaches();
        customerListManager.dispatchLoad(customerNames, customerListManager.getPage());
    }

    @Override
    public void onLazyLoad() {
        // Anchors the tip keyed guide_dialog_from_customer to the add button at the top right.
        TipHelper.showTip(activity, topRightView, 1, "在这里添加新客户",
                "guide_dialog_from_customer");
    }
}
