/*
 * Shows a pageable list of customers from which an ad hoc visit is started, with a pull-to-refresh
 * list, a separate search list, sort and filter pop-up menus and an optional letter side bar.
 * CustomerService and DistanceSortHelper do the loading and hand their results back through
 * onResult as Message objects, which are posted to a TempCustomerHandler bound to this activity.
 * The sort choice is held in three places that must move together: the service's sort type, which
 * drives each load, the adapter's display mode, and sortSelection, which marks the highlighted
 * menu row. Visit, detail and location screens are opened for a result, and onActivityResult uses
 * the request code to decide whether to reload, mark a customer visited, or continue the visit
 * flow.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.Toast;

import com.talnodex.adapter.CustomerActionListener;
import com.talnodex.adapter.CustomerAdapter;
import com.talnodex.adapter.CustomerSearchAdapter;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customer.CustomerDetailHandler;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.DistanceSortHelper;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PointInfo;
import com.talnodex.entity.VisitEntity;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity implements the adapter, service, pop-menu, load-more and refresh callbacks itself,
 * so the same instance is registered as the listener in initPresenters, initViews and showPopMenu.
 */
@NickName("lsbflb")
public class TempCustomerActivity extends UserTrackActivity implements View.OnClickListener, CustomerActionListener,
        MessageReceiver, PopMenuSelectCallback, LoadMoreListener, PtrRefreshListener {

    private TextView backView;
    private TextView titleView;
    private ImageView addButton;
    private RelativeLayout mainLayout;
    private RelativeLayout searchContainer;
    private LinearLayout controlLayout;
    private RelativeLayout searchLayout;
    private LinearLayout sortLayout;
    private TextView sortText;
    private TextView filterText;
    private LinearLayout filterLayout;
    private LinearLayout searchEntryLayout;
    private TextView cancelSearchView;
    /**
     * Package-private fields such as this one can be reached from the helper listener classes in
     * the same package that are given this activity.
     */
    ClearEditText searchEditText;

    /**
     * This ends up pointing at the count view inside the list header, because initHeaderView runs
     * after the findViewById lookup in initViews and overwrites it.
     */
    TextView customerCountView;

    private TextView dialogText;
    private SideBar sideBar;
    private TextView quickTopView;
    PtrClassicDefaultFrameLayout refreshLayout;
    ClassicLoadMoreListView listView;
    TextView searchTipsView;
    ClassicLoadMoreListView searchListView;

    CustomerAdapter customerAdapter;
    CustomerSearchAdapter searchAdapter;

    CustomerService customerService;
    private DistanceSortHelper distanceSortHelper;

    /**
     * The order of these items must match the indices 0 to 4 that onItemsSelected writes into
     * sortSelection.
     */
    private ArrayList<MenuItem> sortMenuItems;
    ArrayList<MenuItem> filterMenuItems;
    /**
     * Holds exactly one index, the sort row to preselect the next time the sort menu opens.
     */
    private ArrayList<Integer> sortSelection;
    /**
     * Flattened codes from the last filter selection. Every reload after loadData passes this
     * list, so refresh, load-more and re-sorting all keep the filter.
     */
    ArrayList<String> filterCodes = new ArrayList<String>();

    /**
     * Adapter index of the row whose visit button was tapped last. startVisit and the request-23
     * result read it later, so the row must still be at this index when the result arrives.
     */
    int currentPosition = 0;

    /**
     * Receives both the service results forwarded by onResult and the message built from a
     * request-102 result.
     */
    Handler handler = new TempCustomerHandler(this);
    private PopMenuFragment popMenuFragment;
    private FragmentTransaction transaction;
    private View maskView;
    /**
     * Filled from a request-102 result, where a missing value is turned into "", and passed on to
     * the visit screen by startVisit.
     */
    String visitImage = "";
    String visitImageDesc = "";
    CustomerVisitHandler visitHandler;
    /**
     * True only when the intent extra named VisitSelfFragment holds that same string. initViews
     * reads it, so it must be set before initViews runs.
     */
    private boolean fromVisitSelf;

    /**
     * Ends the pull-to-refresh indicator first, so it does not keep spinning behind the
     * confirmation dialog.
     */
    public void showCustomerDialog(String code, String title, String content) {
        refreshLayout.refreshComplete();
        DialogHelper.getInstance(this).showConfirmDialog(code, title, content, new TempCustomerDialogListener(this));
    }

    /**
     * Pages hold 50 rows: a result of 50 or more leaves load-more on, and 49 or fewer turns it
     * off. The list must not be null here.
     */
    void setSearchHasMore(List<CustomerModle> data) {
        if (data.size() < 50) {
            searchListView.setHasMore(false);
        } else {
            searchListView.setHasMore(true);
        }
    }

    /**
     * Also closes the refresh indicator. A null list is treated like a short page, so a failed
     * load turns load-more off.
     */
    void setListHasMore(List<CustomerModle> data) {
        refreshLayout.refreshComplete();

        // 如果返回的数据小于50条，则认为已经加载完所有数据；否则认为后面还有数据可加载
        if (data != null && data.size() >= 50) {
            listView.setHasMore(true);
        } else {
            listView.setHasMore(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The step order matters. The presenters create the adapter that initViews attaches and
        // set fromVisitSelf, which it reads. Listeners can only be bound once the views exist, and
        // the load comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_fragment_layout_new);

        initPresenters();

        initViews();

        bindListeners();

        loadData();

        Intent intent = getIntent();
        // When the activity is opened to find a customer, it goes straight into search mode.
        // Before the first layout the bar widths can still be zero, so the slide animation may
        // cover no distance.
        boolean isFind = intent.getBooleanExtra("find_customer", false);
        if (isFind) {
            dismissPopMenu();
            showSearchBar();
        }
    }

    /**
     * The adapters and services get the application context. The service and the distance helper
     * report back to this activity, which forwards their results to the handler.
     */
    private void initPresenters() {
        customerAdapter = new CustomerAdapter(getApplicationContext());
        customerAdapter.setSelectable(true);
        customerAdapter.setListener(this);

        customerService = new CustomerService(getApplicationContext());
        // Routes the service's load results to onResult.
        customerService.setHandlerListener(this);

        searchAdapter = new CustomerSearchAdapter(getApplicationContext());
        distanceSortHelper = new DistanceSortHelper(getApplicationContext());
        distanceSortHelper.setReceiver(this);

        visitHandler = new CustomerVisitHandler(getApplicationContext());

        fromVisitSelf = "VisitSelfFragment".equals(getIntent().getStringExtra("VisitSelfFragment"));
    }

    /**
     * Must run after listView is assigned and before setAdapter, because older platform versions
     * reject addHeaderView once an adapter has been set.
     */
    private void initHeaderView() {
        View headView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.customer_list_head_layout, null);
        customerCountView = (TextView) headView.findViewById(R.id.tv_customer_count);
        listView.addHeaderView(headView);

    }

    /**
     * Finds and sets up every view. The side bar starts hidden and only setSideBarLetters can show
     * it.
     */
    private void initViews() {
        backView = (TextView) findViewById(R.id.tv_top_left);
        backView.setText("返回");
        Drawable drawable = getResources().getDrawable(R.drawable.title_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
        titleView = (TextView) findViewById(R.id.tv_top_name);
        titleView.setText("临时拜访");
        if (fromVisitSelf) {
            titleView.setText("临时拜访");
        }
        addButton = (ImageView) findViewById(R.id.iv_top_right);
        // The add button is shown only when ModuleParser finds an element for this key pair.
        if (ModuleParser.findModuleElement("32", "44") == null) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
        mainLayout = (RelativeLayout) findViewById(R.id.rl_mainLayout);
        searchContainer = (RelativeLayout) findViewById(R.id.rl_searchLayout);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort_customer);
        sortText = (TextView) findViewById(R.id.tv_sort_customer);
        filterText = (TextView) findViewById(R.id.tv_filter);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter_customer);
        searchEntryLayout = (LinearLayout) findViewById(R.id.ll_search_customer);
        cancelSearchView = (TextView) findViewById(R.id.search_cancel);
        searchEditText = (ClearEditText) findViewById(R.id.customer_search);
        customerCountView = (TextView) findViewById(R.id.tv_customer_count);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        quickTopView = (TextView) findViewById(R.id.tv_quick_top);
        maskView = findViewById(R.id.sift_zhezhao);

        // The side bar shows the selected letter in the dialog text view.
        sideBar.setVisibility(View.GONE);
        sideBar.setTextView(dialogText);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);

        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        initHeaderView();
        listView.setOnMoreRefreshListener(this);
        listView.setAdapter(customerAdapter);

        searchTipsView = (TextView) findViewById(R.id.tv_customer_search_tips);
        searchListView = (ClassicLoadMoreListView) findViewById(R.id.listview_search);
        searchListView.setAdapter(searchAdapter);
        // The search list has its own load-more listener, separate from the main list, which
        // reports to this activity.
        searchListView.setOnMoreRefreshListener(new TempCustomerListListener(this));

        findViewById(R.id.fab).setVisibility(View.GONE);
    }

    /**
     * A null array hides the bar. Otherwise the new letters are set and a new layout is requested
     * so the bar is measured for the new number of letters.
     */
    private void setSideBarLetters(String[] letters) {
        if (letters == null) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setB(letters);
            sideBar.requestLayout();
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most clicks go to onClick, which switches on the view id. The side bar, the search text and
     * both lists use dedicated listener objects.
     */
    private void bindListeners() {
        backView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        searchEntryLayout.setOnClickListener(this);
        cancelSearchView.setOnClickListener(this);
        maskView.setOnClickListener(this);

        sideBar.setOnTouchingLetterChangedListener(new TempCustomerLetterListener(this));
        quickTopView.setOnClickListener(this);

        searchEditText.addTextChangedListener(new TempCustomerSearchWatcher(this));

        listView.setOnItemClickListener(new TempCustomerItemClickListener(this));

        searchListView.setOnItemClickListener(new TempCustomerHistoryClickListener(this));

    }

    /**
     * Request 2449 comes back to onActivityResult, which reloads the list when the detail screen
     * reports an update or a visit change.
     */
    void openCustomerDetail(final String code) {

        Intent intent = new Intent();
        intent.setClass(this, CustomerDetailActivity.class);
        intent.putExtra("code", code);
        startActivityForResult(intent, 2449);
    }

    /**
     * Business info is shown only when the stored user's owner flag equals "1". The filter entry
     * is hidden here.
     */
    private void loadData() {
        initSortMenuItems();
        UserInfoDbDao dao = new UserInfoDbDao(this);
        UserInfo userInfo = dao.findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(this));
        filterLayout.setVisibility(View.GONE);
        if (userInfo != null && "1".equals(userInfo.getIsOwner())) {
            customerAdapter.setShowBusinessInfo(true);
        } else {
            customerAdapter.setShowBusinessInfo(false);
        }

        // Load-more stays off until the first page arrives and setListHasMore decides. The first
        // load passes a null filter rather than filterCodes.
        listView.setHasMore(false);
        customerService.loadCustomers(null, customerService.getSortType());
    }

    /**
     * The sort menu items are rebuilt on each load, with the first row preselected by default.
     */
    private void initSortMenuItems() {
        sortMenuItems = new ArrayList<MenuItem>();
        sortMenuItems.add(new MenuItem(false, "按拜访排序", "sort_visit_time", null));
        sortMenuItems.add(new MenuItem(false, "按创建时间排序", "sort_visit_createon", null));
        sortMenuItems.add(new MenuItem(false, "按名称排序", "sort_pinyin", null));
        sortMenuItems.add(new MenuItem(false, "按距离排序", "sort_distance", null));
        sortMenuItems.add(new MenuItem(false, "按级别排序", "sort_level", null));

        sortSelection = new ArrayList<Integer>();
        sortSelection.add(0);
    }

    /**
     * Each branch logs its tracking event before it acts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_left:
                UserTrackLogger.trackEvent("fh");
                finish();
                break;
            case R.id.iv_top_right:
                UserTrackLogger.trackEvent("xz");
                onAdd(v);
                break;
            case R.id.sift_zhezhao:
                UserTrackLogger.trackEvent("sxqx");
                dismissPopMenu();
                break;
            case R.id.ll_sort_customer:
                UserTrackLogger.trackEvent("px");
                showSortMenu();
                break;
            case R.id.tv_quick_top:
                UserTrackLogger.trackEvent("zd");
                // Jumps to the first row and hides the button straight away.
                // updateQuickTopVisibility shows it again on a later scroll.
                listView.setSelection(0);
                quickTopView.setVisibility(View.GONE);
                break;

            case R.id.ll_filter_customer:
                UserTrackLogger.trackEvent("sx");
                showFilterMenu();
                break;

            case R.id.ll_search_customer:
                UserTrackLogger.trackEvent("search");
                dismissPopMenu();
                showSearchBar();
                break;
            case R.id.search_cancel:
                UserTrackLogger.trackEvent("ssqx");
                hideSearchBar();
                break;
        }
    }

    /**
     * Removes any open menu so it is not left on screen when the activity comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissPopMenu();
    }

    /**
     * Uses menu id 1 with one selection allowed and highlights the current sort row. The tag
     * "sort" is what onItemsSelected and the toggle check in showPopMenu compare against.
     */
    private void showSortMenu() {
        setArrowStyle(sortText, true);
        showPopMenu(sortMenuItems, 1, null, "sort", sortSelection, 1);
    }

    /**
     * The filter menu opens only when filterMenuItems holds exactly one entry. In every other case
     * loadEmployeesAsync(true) is called instead.
     */
    private void showFilterMenu() {
        if (filterMenuItems != null && filterMenuItems.size() == 1) {
            setArrowStyle(filterText, true);
            showPopMenu(filterMenuItems, 10, null, "filter", null, 2);
        } else {
            customerService.loadEmployeesAsync(true);
        }
    }

    /**
     * Tapping the same entry again closes its menu: the tag is compared with the open fragment's
     * title. Otherwise any open menu is closed and a new fragment is shown in the popFragment
     * container.
     */
    private void showPopMenu(ArrayList<MenuItem> menuItems, int menuId,
                             SparseArray<Integer> groupCount, String tag, ArrayList<Integer> selectedIndices,
                             int maxSelectCount) {

        if ((popMenuFragment != null) && tag.equals(popMenuFragment.getTitle())) {
            dismissPopMenu();
        } else {
            if (popMenuFragment != null) {
                dismissPopMenu();
            }
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.short_menu_pop_in,
                    R.anim.short_menu_pop_out);
            if (popMenuFragment != null) {
                transaction.remove(popMenuFragment);
                popMenuFragment = null;
            }

            // A shared instance is used. dismissPopMenu clears it together with the field.
            popMenuFragment = PopMenuFragment.getInstance();
            popMenuFragment.setMenuData(menuItems, menuId, groupCount, tag, maxSelectCount);
            if (selectedIndices == null) {
                popMenuFragment.setDefaultSelection((ArrayList<Integer>) null);
            } else {
                popMenuFragment.setDefaultSelection(selectedIndices);
            }
            popMenuFragment.setSelectListener(this);
            // commitAllowingStateLoss lets the menu change even after the state has been saved.
            transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            // The mask is shown under the menu, and tapping it dismisses the menu through onClick.
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The menu is closed before the selection is applied. For sort, the second element of select
     * is expected to be the chosen item code. For filter, each element is a list of codes.
     */
    @Override
    public void onItemsSelected(ArrayList select, String tag, int menuId) {
        dismissPopMenu();
        // The code is turned into its row position, for example sort_pinyin gives 2, so the menu
        // reopens with that row highlighted.
        if (tag.equals("sort") && select.size() == 2) {
            String item = ((String) select.get(1)).toString();
            if (item.equals("sort_visit_time")) {
                sortSelection.set(0, 0);
            } else if (item.equals("sort_visit_createon")) {
                sortSelection.set(0, 1);
            } else if (item.equals("sort_pinyin")) {
                sortSelection.set(0, 2);
            } else if (item.equals("sort_distance")) {
                sortSelection.set(0, 3);
            } else {
                sortSelection.set(0, 4);
            }
            applySort(item);
        } else if (tag.equals("filter")) {
            // The lists are flattened in order. A selection of [[a, b], [c]] becomes filterCodes
            // [a, b, c].
            filterCodes.clear();
            Iterator iterator = select.iterator();
            while (iterator.hasNext()) {
                ArrayList<String> codes = (ArrayList<String>) iterator.next();
                for (String code : codes) {
                    filterCodes.add(code);
                }
            }
            Toast.makeText(getApplicationContext(), "正在筛选客户……", Toast.LENGTH_SHORT).show();
            // The reload keeps the current sort type.
            customerService.loadCustomers(filterCodes, customerService.getSortType());
        }
    }

    /**
     * This callback is left empty. Selections are handled in onItemsSelected.
     */
    @Override
    public void onIndicesSelected(ArrayList<Integer> indexes, int position) {

    }

    /**
     * The type and display mode always change together. Picking visit time again toggles between 1
     * and 0: from 2 it goes to 1, and another pick gives 0. Creation time toggles between 6 and 7
     * the same way.
     */
    private void applySort(String sortItem) {
        if (sortItem.equals("sort_visit_time")) {
            UserTrackLogger.trackEvent("sjpx");
            if (customerService.getSortType() == 1) {
                customerService.setSortType(0);
                customerAdapter.setDisplayMode(0);
            } else {
                customerService.setSortType(1);
                customerAdapter.setDisplayMode(1);
            }
            sortText.setText("按拜访时间排序");
            customerService.loadCustomers(filterCodes, customerService.getSortType());
            setSideBarLetters((String[]) null);
        } else if (sortItem.equals("sort_visit_createon")) {
            UserTrackLogger.trackEvent("cjsjpx");
            if (customerService.getSortType() == 6) {
                customerService.setSortType(7);
                customerAdapter.setDisplayMode(7);
            } else {
                customerService.setSortType(6);
                customerAdapter.setDisplayMode(6);
            }
            sortText.setText("按创建时间排序");
            customerService.loadCustomers(filterCodes, customerService.getSortType());
            setSideBarLetters((String[]) null);
            showLoadingDialog("正在按照创建时间排序");
        } else if (sortItem.equals("sort_pinyin")) {
            UserTrackLogger.trackEvent("mcpx");
            // Picking name sort again while it is already active does nothing. Otherwise the list
            // reloads and the side bar shows the service's letter set.
            if (customerService.getSortType() != 2) {
                customerService.setSortType(2);
                customerAdapter.setDisplayMode(2);
                sortText.setText("按名称排序");
                customerService.loadCustomers(filterCodes, customerService.getSortType());
                setSideBarLetters(CustomerService.LETTERS);
            }
        } else if (sortItem.equals("sort_distance")) {
            UserTrackLogger.trackEvent("jlpx");
            // Distance sort does not call loadCustomers here. It asks the helper for a location,
            // and the helper reports to this activity as its receiver.
            customerService.setSortType(3);
            customerAdapter.setDisplayMode(3);
            sortText.setText("按距离排序");
            distanceSortHelper.requestLocation();
            setSideBarLetters((String[]) null);
            showLoadingDialog("正在搜索附近的客户");
        } else if (sortItem.equals("sort_level")) {
            UserTrackLogger.trackEvent("jbpx");
            List<String> levelList = null;
            // Level sort toggles between 4 and 5. The "#" entry goes first for 5 and last for 4,
            // which fixes where it appears in the side bar.
            if (customerService.getSortType() == 4) {
                customerService.setSortType(5);
                customerAdapter.setDisplayMode(5);
                levelList = customerService.getLevelList(5);
                levelList.add(0,"#");
            } else {
                customerService.setSortType(4);
                customerAdapter.setDisplayMode(4);
                levelList = customerService.getLevelList(4);
                levelList.add("#");
            }
            sortText.setText("按级别排序");
            customerService.loadCustomers(filterCodes, customerService.getSortType());
            // A list holding only the added "#" means no levels were returned, so the side bar is
            // hidden.
            if (levelList == null || levelList.size() == 1) {
                setSideBarLetters((String[]) null);
            } else {
                // 只有全部级别都是单个大写字母时才显示字母索引
                boolean isAllLetters = true;
                for (String level : levelList) {
                    if (!level.matches("[A-Z]")) {
                        isAllLetters = false;
                        break;
                    }
                }
                if (isAllLetters) {
                    setSideBarLetters(levelList.toArray(new String[levelList.size()]));
                } else {
                    setSideBarLetters((String[]) null);
                }
            }
        }
    }

    /**
     * Both arrows are always reset, even when no menu is open. The return value is true only when
     * a menu was actually removed, which lets onKeyDown use back to close a menu instead of
     * finishing.
     */
    private boolean dismissPopMenu() {
        boolean bean = false;
        setArrowStyle(sortText, false);
        setArrowStyle(filterText, false);
        if (popMenuFragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(popMenuFragment).commitAllowingStateLoss();
            maskView.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            bean = true;
        }
        return bean;
    }

    /**
     * Bounds must be set by hand, because setCompoundDrawables draws nothing for a drawable that
     * has no bounds.
     */
    private void setArrowStyle(TextView tv, boolean selected) {
        Drawable drawable = null;
        if (selected) {
            drawable = getResources().getDrawable(R.drawable.public_icon_redup);
            tv.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            drawable = getResources().getDrawable(R.drawable.temp_down);
            tv.setTextColor(getResources().getColor(R.color.tabbar_text_normal));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Slides the control bar out to the left by its own width and the search bar in from the
     * right, each over 200 ms, then swaps the main area for the search container and prepares the
     * service for searching.
     */
    private void showSearchBar() {

        TranslateAnimation circle_Anim = new TranslateAnimation(0, -controlLayout.getWidth(), 0, 0);
        circle_Anim.setDuration(200);
        controlLayout.startAnimation(circle_Anim); // 开始动画
        controlLayout.setVisibility(View.GONE);
        circle_Anim = new TranslateAnimation(controlLayout.getWidth(), 0, 0, 0);
        circle_Anim.setDuration(200);
        searchLayout.startAnimation(circle_Anim); // 开始动画
        searchLayout.setVisibility(View.VISIBLE);

        searchContainer.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);

        customerService.initSearch();
    }

    /**
     * Clearing the text first fires the registered text watcher with an empty query, so the search
     * state resets before the bar is hidden. The bars then slide back in the opposite direction.
     */
    private void hideSearchBar() {
        searchEditText.setText("");
        TranslateAnimation circle_Anim = new TranslateAnimation(0, searchLayout.getWidth(), 0, 0);
        circle_Anim.setDuration(200);
        searchLayout.startAnimation(circle_Anim); // 开始动画
        searchLayout.setVisibility(View.GONE);

        circle_Anim = new TranslateAnimation(-searchLayout.getWidth(), 0, 0, 0);
        circle_Anim.setDuration(200);
        controlLayout.startAnimation(circle_Anim); // 开始动画
        controlLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(controlLayout.getWindowToken(), 0);
        }

        searchContainer.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a drop-down under the add button with a scan entry and a manual-entry entry. Each
     * listener gets the popup so it can close it.
     */
    private void onAdd(View view) {
        ModuleParser.ensureLoaded(null);

        // 一个自定义的布局，作为显示的内容
        View contentView = this.getLayoutInflater().inflate(R.layout.contact_menu, null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable settings lets taps
        // outside the popup, and the back key, dismiss it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        View scanLl = contentView.findViewById(R.id.scan_ll);
        View addLl = contentView.findViewById(R.id.handputin_ll);
        scanLl.setOnClickListener(new TempCustomerShareClickListener(this, popupWindow));
        addLl.setOnClickListener(new TempCustomerNewCustomerClickListener(this, popupWindow));
        // 将窗口显示在按钮下面
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast applies before the multiplication: at a density of 2, 130 dp is 260 px and -260
        // * 3 / 4 gives -195. At a density of 1.5 the result is -585 / 4, which truncates to -146.
        int xoff = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, dm) * 3 / 4;
        int yoff = -3;
        popupWindow.showAsDropDown(view, xoff, yoff);
    }

    /**
     * CardScanHelper gets the first chance at every result. Only when it does not consume the
     * result is the request code matched below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!CardScanHelper.handleActivityResult(this, requestCode, resultCode, data, CardScanHelper.TYPE_DYNAMIC, 0)) {

            // Request 102 results come from screens started by launchActivity.
            if (102 == requestCode && data != null) {
                PointInfo pointInfo = (PointInfo) data.getParcelableExtra("pointInfo");
                String customerCode = data.getStringExtra("customerCode");
                visitImage = data.getStringExtra("intent_key_visit_img"); // 图片
                visitImageDesc = data.getStringExtra("intent_key_visit_img_desc");
                if (visitImage == null) {
                    visitImage = "";
                }
                boolean isSetLocation = data.getBooleanExtra("customerLoc", false);
                // The customer's location is written only when it was requested and both
                // coordinates are non-zero. It is stored as longitude then latitude, for example
                // "121.5,31.2", and the address as "poi(address)".
                if (isSetLocation && pointInfo.getLatitude() != 0 && pointInfo.getLongitude() != 0) {
                    String address = pointInfo.getPoiName() + "(" + pointInfo.getAddress() + ")";
                    String latlng = pointInfo.getLongitude() + "," + pointInfo.getLatitude();
                    CustomerDetailHandler detailHandler = new CustomerDetailHandler(getApplicationContext());
                    detailHandler.updateLocation(customerCode, latlng, address);
                }
                // The message is posted whether or not the location was updated.
                Message msg = new Message();
                msg.what = 1048595;
                msg.obj = pointInfo;
                handler.sendMessage(msg);
            } else if (requestCode == 23 && data != null) {
                // Request 23 comes from SelectUsedActivity. When it returns loc, the same location
                // screen as in onVisitClick is opened for the row at currentPosition.
                boolean isTemp = data.getBooleanExtra("loc", false);
                if (isTemp) {
                    Intent intent = new Intent();
                    intent.putExtra("customerLoc", true);
                    intent.putExtra("titleName", "客户拜访");
                    intent.putExtra("customerCode", customerAdapter.getCustomer(currentPosition).getCode());
                    intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "khbfdw");
                    intent.setClass(this, InitiativeLocationActivity.class);
                    intent.putExtra("is_to_take_photo", true);
                    launchActivity(intent);
                }

            } else if (requestCode == 785 && data != null) {
                // Request 785 comes from the visit screen opened in startVisit. A completed visit
                // updates the local rows instead of reloading.
                boolean isComplete = data.getBooleanExtra("isComplete", false);
                if (isComplete) {
                    String customerCode = data.getStringExtra("customerCode");
                    refreshCustomer(customerCode);
                }
            } else if (requestCode == 2449 && data != null) {
                boolean update = data.getBooleanExtra("update", false);
                boolean isVisitChange = data.getBooleanExtra("isVisitChange", false);
                if (update || isVisitChange) {
                    customerService.loadCustomers(filterCodes, customerService.getSortType());
                }
            } else if (requestCode == 913 && data != null) {
                boolean update = data.getBooleanExtra("update", false);
                if (update) {
                    customerService.loadCustomers(filterCodes, customerService.getSortType());
                }
            }
        }
    }

    /**
     * Marks the customer in the adapter's own list and redraws. No reload is made, so paging and
     * scroll position are kept.
     */
    private void refreshCustomer(String code) {
        customerService.markVisited(code, customerAdapter.getCustomers());
        customerAdapter.notifyDataSetChanged();

    }

    /**
     * Callers must pass a Message, because the value is cast before it is posted to the handler.
     */
    @Override
    public <T> void onResult(T msg) {
        handler.sendMessage((Message) msg);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // The refresh time is stamped and the page index reset so the load starts from the first
        // page. Load-more is switched off while the refresh runs.
        UserTrackLogger.trackRefresh("lb");
        refreshLayout.setRefreshTime(TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
        customerService.resetPageIndex();
        listView.setPullLoadEnable(false);
        customerService.loadCustomers(filterCodes, customerService.getSortType());
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is switched off while the next page loads, so the two kinds of load do
        // not overlap.
        UserTrackLogger.trackLoadMore("lb");
        refreshLayout.setPullRefreshEnable(false);
        customerService.loadMoreCustomers(filterCodes, customerService.getSortType());
    }

    /**
     * Nothing happens when a refresh is cancelled.
     */
    public void onRefreshCancel() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bean = false;
        // With a menu open, back only closes the menu and returns false. With no menu open, back
        // finishes the activity and returns true. All other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!dismissPopMenu()) {
                finish();
                bean = true;
            }
        } else {
            bean = super.onKeyDown(keyCode, event);
        }
        return bean;
    }

    @Override
    public void updateQuickTopVisibility() {
        // The button shows only after scrolling past the first row, and never for name sort (type
        // 2), which has the side bar for jumping.
        if (listView.getFirstVisiblePosition() > 0 && 2 != customerService.getSortType()) {
            quickTopView.setVisibility(View.VISIBLE);
        } else {
            quickTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Both dialog helpers go through the shared DialogHelper for this activity.
     */
    public Dialog showLoadingDialog(String text) {
        return DialogHelper.getInstance(this).showLoading(text);
    }

    public void dismissDialog() {
        DialogHelper.getInstance(this).dismiss();
    }

    /**
     * A row with visit state 1 resumes its open visit: the customer's visiting entity is looked up
     * and its dates are passed to startVisit without a point. Otherwise a customer with an empty
     * or "0" label flag first goes through SelectUsedActivity (request 23), and any other customer
     * goes straight to the location screen (request 102).
     */
    @Override
    public void onVisitClick(int index) {
        currentPosition = index;
        if (customerAdapter.getCustomer(currentPosition).getVisitState() == 1) {
            UserTrackLogger.trackEvent("wcbf");
            VisitEntity entity = VisitPlanTools.getSelfVisitingEntityByCustomer(null, customerAdapter.getCustomer(currentPosition).getCode(),
                    false);
            startVisit(null, entity.getIsTemp(), entity.getVisitDate(), entity.getPlanDate());
        } else {
            UserTrackLogger.trackEvent("lsbf");
            if (TextUtils.isEmpty(customerAdapter.getCustomer(currentPosition).getIsLabel()) || "0".equals(customerAdapter.getCustomer(currentPosition).getIsLabel())) {
                UserTrackLogger.trackEvent("khbz");
                Intent intent = new Intent();
                intent.setClass(this, SelectUsedActivity.class);
                startActivityForResult(intent, 23);
            } else {
                Intent intent = new Intent();
                intent.putExtra("titleName", "客户拜访");
                intent.putExtra("customerCode", customerAdapter.getCustomer(currentPosition).getCode());
                intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "khbfdw");
                intent.setClass(this, InitiativeLocationActivity.class);
                intent.putExtra("is_to_take_photo", true);
                launchActivity(intent);
            }

        }
    }

    /**
     * Opens the detail screen for the tapped row under request 2449.
     */
    @Override
    public void onDetailClick(int index) {
        UserTrackLogger.trackEvent("ckxq");
        openCustomerDetail(customerAdapter.getCustomer(index).getCode());
    }

    /**
     * Every launch through here uses request 102, so its result lands in the location branch of
     * onActivityResult.
     */
    private void launchActivity(Intent intent) {
        startActivityForResult(intent, 102);
    }

    /**
     * Reads the customer at currentPosition, so that row must not have moved since the visit tap.
     * The point is attached only when it is non-null, and the result returns under request 785.
     */
    final void startVisit(PointInfo pointInfo, String isTempVisit, String visitDate, String planDate) {
        Intent intent = new Intent();
        intent.putExtra("customerCode", customerAdapter.getCustomer(currentPosition).getCode());
        intent.putExtra("customerName", customerAdapter.getCustomer(currentPosition).getName());
        intent.putExtra("visitDate", visitDate);
        intent.putExtra("planDate", planDate);
        intent.putExtra("isTemp", isTempVisit);
        intent.putExtra("intent_key_visit_img", visitImage); // 图片
        intent.putExtra("intent_key_visit_img_desc", visitImageDesc);
        intent.putExtra("moduleid", "1101");
        intent.putExtra("modulesid", "29");
        intent.putExtra("titleName", customerAdapter.getCustomer(currentPosition).getName());
        intent.putExtra("btnName", "完成");
        intent.setClass(this, DynamicVisitIngActivity.class);

        if (pointInfo != null) {
            intent.putExtra("pointInfo", pointInfo);
        }

        startActivityForResult(intent, 785);
    }
}
