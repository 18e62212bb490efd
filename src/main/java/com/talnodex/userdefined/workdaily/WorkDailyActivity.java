/*
 * Screen listing the user's own daily reports and, when PreferenceHelper.getOwner() is "1", a
 * second page of subordinates' reports, with a tab group and a ViewPager kept in step. Page
 * changes call selectTab to check the matching tab, and tab checks move the pager, each side
 * stopping when the other already matches. Every fetch goes through loadData, which starts a
 * SyncDailyTask thread with a response handler: DailyPageHandler for the own list ("1") and
 * ListPageHandler2 for subordinates ("0"). The fetched lists are read back from WorkDailyCache
 * (firstList, secondList), whose head and tail create times bound later incremental requests. The
 * subordinate filter lives in the static deptCodes and deptEmployeeCodes, which are reset on
 * destroy.
 */
package com.talnodex.userdefined.workdaily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.FragmentsPagerAdapter;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestHandle;
import com.talnodex.filterorg.FilterOrgFragmentList;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 工作日报主界面
 */
@NickName("pz_53")
public class WorkDailyActivity extends UserTrackActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
        , RadioGroup.OnCheckedChangeListener, MessageReceiver, ItemCallback {

    private TextView topLeftText;
    private ImageView topRightIcon;

    private RadioGroup tabGroup;
    private RadioButton mineTab;
    private RadioButton subordinateTab;

    private ViewPager pager;
    private FragmentsPagerAdapter pagerAdapter;
    /**
     * Pages in pager order: index 0 is always mineFragment, and index 1 is subordinateFragment
     * only when hasSubordinateTab is true.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    WorkDailyListFragment mineFragment;
    /**
     * Stays null unless setupPager took the owner branch.
     */
    WorkDailyListFragment subordinateFragment;

    /**
     * True from onStop until the next onStart, and again once onDestroy runs.
     */
    boolean stopped;// 界面已停止
    private boolean hasSubordinateTab;// 是否有下属tab
    /**
     * Set in setupPager and cleared after the first onResume load, so returning to this screen
     * later does not fetch again.
     */
    private boolean needsLoad;// 进入界面是否需要加载数据

    String pendingDeptCodes;
    String pendingDeptEmployeeCodes;
    /**
     * Requests keyed by string; cancelActiveTasks treats null and empty alike and sets the map
     * back to null after cancelling.
     */
    HashMap<String, RequestHandle> activeTasks;

    /**
     * Static, so the filter outlives a single instance and is readable from other classes; null
     * and empty string both mean no filter, because every check uses TextUtils.isEmpty.
     */
    public static String deptCodes;                    // 回调 组织机构ID
    public static String deptEmployeeCodes;            // 回调 组织机构员工
    /**
     * While null, the filter button asks orgPicker to load employees instead of opening the filter
     * screen.
     */
    public Organization selectedOrganization = null;

    /**
     * Created in setupPager with this activity registered as its handler listener.
     */
    CustomerService orgPicker;
    /**
     * Receives every object passed to onResult.
     */
    private Handler handler = new WorkDailyActivityHandler(WorkDailyActivity.this);


    /**
     * 准备筛选数据
     */
    final void prepareOrgFilter() {
        // Hands the chosen root organization to FilterOrgFragmentList through its static setter;
        // must run before that screen is started.
        FilterOrgFragmentList.setRootOrg(selectedOrganization);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_daily_new);

        // Views must be bound first, because setupPager uses mineTab, subordinateTab, topRightIcon
        // and pager. Listeners come last, so the tab check made inside setupPager does not reach
        // onCheckedChanged.
        bindViews();
        setupPager();
        bindListeners();
    }

    private void bindViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightIcon = (ImageView) findViewById(R.id.iv_top_right);

        tabGroup = (RadioGroup) findViewById(R.id.rg_work_daily);
        mineTab = (RadioButton) findViewById(R.id.rb_work_daily_mine);
        subordinateTab = (RadioButton) findViewById(R.id.rb_work_daily_subordinate);

        pager = (ViewPager) findViewById(R.id.vp_work_daily);
    }

    /**
     * 配置ViewPager
     */
    private void setupPager() {
        // Makes the first onResume load both lists.
        needsLoad = true;

        // Owner flag "1" gets both pages; any other value, null included, gets only the mine page.
        if ("1".equals(PreferenceHelper.getOwner())) {
            hasSubordinateTab = true;

            // Checks the mine tab and sets the add icon; tabGroup has no listener yet, so no page
            // change or load follows.
            selectTab(0);

            mineFragment = WorkDailyListFragment.newInstance("MINE");
            subordinateFragment = WorkDailyListFragment.newInstance("SUBORDINATE");

            fragments.add(mineFragment);
            fragments.add(subordinateFragment);
        } else {
            hasSubordinateTab = false;

            mineFragment = WorkDailyListFragment.newInstance("MINE");

            fragments.add(mineFragment);

            // With a single page the tabs have nothing to switch: the mine tab is disabled and the
            // subordinate tab hidden.
            mineTab.setEnabled(false);
            subordinateTab.setVisibility(View.GONE);
        }

        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so swiping does not rebuild the subordinate list.
        pager.setOffscreenPageLimit(2);

        orgPicker = new CustomerService(getApplicationContext());
        orgPicker.setHandlerListener(this);
    }

    private void bindListeners() {
        topLeftText.setOnClickListener(this);
        topRightIcon.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page listener is attached only while resumed and removed in onPause, so pager
        // changes made while paused never call selectTab.
        pager.addOnPageChangeListener(this);

        if (needsLoad) {
            // DelayedListRefresh runs 500 ms later on the pager's message queue, after the loads
            // below have been started.
            pager.postDelayed(new DelayedListRefresh(this), 500);

            showLoading("正在获取数据");
            // Own reports are fetched unfiltered with both times 0; the subordinate fetch follows
            // only when that page exists.
            loadData("1", null, null, 0, 0, new DailyPageHandler(WorkDailyActivity.this, true, true, true), true);

            if (hasSubordinateTab) {
                loadData("0", null, null, 0, 0, new ListPageHandler2(WorkDailyActivity.this, true, true), true);
            }

            needsLoad = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen resets the stored unread count to zero.
        PreferenceHelper.setWorkDailyUnreadCount(0);
        pager.removeOnPageChangeListener(this);

        // 如果离开了界面需要取消正在加载的数据
        cancelActiveTasks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        // 标志界面已销毁
        stopped = true;
        // Clears the static filter so the next instance starts unfiltered.
        deptCodes = null;
        deptEmployeeCodes = null;
        super.onDestroy();
    }

    /**
     * Index 0 sets the add icon and any other index the filter icon. Checking a button here fires
     * onCheckedChanged synchronously, which moves the pager to the same page, so nothing loops.
     */
    private void selectTab(int position) {
        int buttonId;
        if (position == 0) {
            buttonId = mineTab.getId();
            topRightIcon.setImageResource(R.drawable.work_daily);
        } else {
            buttonId = subordinateTab.getId();
            topRightIcon.setImageResource(R.drawable.work_screening);
        }

        // Only acts when the checked button differs, so reselecting the current page changes
        // nothing but the icon.
        if (tabGroup.getCheckedRadioButtonId() != buttonId) {
            tabGroup.check(buttonId);

            // Switching to subordinates drops an active filter and reloads the unfiltered list.
            // Because check above already ran onCheckedChanged, which clears the codes, this test
            // is normally false and the list is not fetched twice.
            if (buttonId == subordinateTab.getId() && (!TextUtils.isEmpty(deptCodes) || !TextUtils.isEmpty(deptEmployeeCodes))) {
                deptCodes = "";
                deptEmployeeCodes = "";
                loadData("0", null, null, 0, 0, new ListPageHandler2(WorkDailyActivity.this, true, true), true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                UserTrackLogger.trackEvent("fh");
                exitPage();
                break;
            case R.id.iv_top_right:
                onAddOrFilterClicked(v);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through exitPage, so the cache is handled the same way
        // as with the top-left button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void exitPage() {
        // Both exits, the top-left button and the back key, reach WorkDailyCache.clearInstance
        // before finish.
        WorkDailyCache.clearInstance();
        finish();
    }

    private void onAddOrFilterClicked(View v) {
        // With one page, or with the mine tab checked, the icon means add; otherwise it opens the
        // organization filter.
        if (pagerAdapter.getCount() == 1 || tabGroup.getCheckedRadioButtonId() == mineTab.getId()) {
            // 添加
            UserTrackLogger.trackEvent("tj");
            startActivity(new Intent(this, WorkDailyEditActivity.class));
        } else {
            // 筛选
            UserTrackLogger.trackEvent("sx");

            // When organizations are not yet loaded, this tap only starts loading them and opens
            // no screen, so the user has to tap again.
            if (selectedOrganization == null) {
                // 组织机构尚未加载，先加载筛选范围
                orgPicker.loadEmployeesAsync(false);
            } else {
                prepareOrgFilter();
                Intent intent = new Intent();
                intent.setClass(this, FilterOrgFragmentList.class);
                intent.putExtra("selfController", false);
                // Request code 18 is matched in onActivityResult, which applies the returned
                // selection.
                startActivityForResult(intent, 18);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a filter result that carries an Intent is handled; a result with no data leaves the
        // current filter unchanged.
        if (requestCode == 18 && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("result");

            // Organization codes are always cleared here; the filter is applied through employee
            // codes only.
            deptCodes = "";
            // An empty or missing selection falls back to the user's own employee code.
            if (resultList == null || resultList.size() == 0) {
                deptEmployeeCodes = PreferenceHelper.getEmpCode();
            } else {
                deptEmployeeCodes = "";
                StringBuilder builder = new StringBuilder();
                // Joins non-empty codes with commas and trims the trailing one, so ["a", "", "b"]
                // gives "a,b"; if every entry is empty, deptEmployeeCodes stays "".
                for (String str : resultList) {
                    if (!str.isEmpty()) builder.append(str).append(",");
                }
                if (builder.length() > 0) deptEmployeeCodes = builder.substring(0, builder.length() - 1);
            }

            // Reloads subordinates with the new filter up to the current time and shows the
            // loading dialog.
            loadData("0", deptCodes, deptEmployeeCodes, 0, DensityUtil.getCurrentTime(), new ListPageHandler2(WorkDailyActivity.this, false, true), true);
        } else if (requestCode == 111) {
            //获取传回来的index位置
            int index = data.getIntExtra("INDEX_RESULT", -1);

            // A negative index, including the -1 default when the extra is absent, means there is
            // no position to restore.
            if (index >= 0) {
                //获取是否是下属传回来
                boolean isSub = data.getBooleanExtra("isSub_RESULT", false);

                // The detail screen reports which list it came from; that fragment is refilled
                // from WorkDailyCache and scrolled to the returned index.
                if (isSub) {
                    subordinateFragment.setData(WorkDailyCache.getInstance().secondList);
                    subordinateFragment.scrollToPosition(index);
                } else {
                    mineFragment.setData(WorkDailyCache.getInstance().firstList);
                    mineFragment.scrollToPosition(index);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moves the pager with animation; onPageSelected then calls selectTab, which finds the
        // button already checked and stops.
        switch (checkedId) {
            case R.id.rb_work_daily_mine:
                UserTrackLogger.trackEvent("wdrb");
                pager.setCurrentItem(0, true);
                break;
            case R.id.rb_work_daily_subordinate:
                UserTrackLogger.trackEvent("xsrb");
                pager.setCurrentItem(1, true);
                // Entering the subordinate tab clears any filter and reloads, so a filter lasts
                // only until the user leaves that tab and comes back.
                if (!TextUtils.isEmpty(deptCodes) || !TextUtils.isEmpty(deptEmployeeCodes)) {
                    deptCodes = "";
                    deptEmployeeCodes = "";
                    loadData("0", null, null, 0, 0, new ListPageHandler2(WorkDailyActivity.this, true, true), true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemAction(View v, int position, String tag) {
        if ("MINE".equals(tag)) {
            UserTrackLogger.trackItemEvent("lb", position);
            // A temp item, the kind buildCachedOrganization makes from saved text, opens the
            // editor; any other item opens the detail screen under request code 111 so the return
            // position can be restored.
            boolean isNew = WorkDailyCache.getInstance().firstList.get(position).getIsTemp();

            if (isNew) {
                Intent intent = new Intent(WorkDailyActivity.this, WorkDailyEditActivity.class);
                intent.putExtra("isNew", false);
                startActivity(intent);
            } else {
                Intent intent = new Intent(WorkDailyActivity.this, WorkDailyDetailFromListActivity.class);
                intent.putExtra("isSub", false);
                intent.putExtra("position", position);
                startActivityForResult(intent, 111);
            }
        } else if ("SUBORDINATE".equals(tag)) {
            UserTrackLogger.trackItemEvent("xslb", position);
            // The subordinate detail gets the current filter codes, but it is started without a
            // result, so returning does not restore a scroll position.
            Intent intent = new Intent(WorkDailyActivity.this, WorkDailyDetailFromListActivity.class);
            intent.putExtra("isSub", true);
            intent.putExtra("position", position);
            intent.putExtra("deptCodes", deptCodes);
            intent.putExtra("deptEmployeeCodes", deptEmployeeCodes);
            startActivity(intent);
        }
    }

    @Override
    public void onKeywordChanged(String tag) {
        // Fetches items newer than the list head: if firstList.get(0) was created at 1000, the
        // request is beginTime 1000 and endTime 0. With a null or empty list it fetches everything
        // up to now. The loading dialog is never shown.
        if ("MINE".equals(tag)) {
            if (WorkDailyCache.getInstance().firstList != null && WorkDailyCache.getInstance().firstList.size() > 0) {
                long beginTime = WorkDailyCache.getInstance().firstList.get(0).getCreateTime();
                loadData("1", null, null, beginTime, 0, new DailyPageHandler(WorkDailyActivity.this, false, false, false), false);
            } else {
                loadData("1", null, null, 0, DensityUtil.getCurrentTime(), new DailyPageHandler(WorkDailyActivity.this, true, false, false), false);
            }
        } else {
            // Subordinates follow the same head rule, but keep the current filter codes.
            if (WorkDailyCache.getInstance().secondList != null && WorkDailyCache.getInstance().secondList.size() > 0) {
                long beginTime = WorkDailyCache.getInstance().secondList.get(0).getCreateTime();
                loadData("0", deptCodes, deptEmployeeCodes, beginTime, 0, new ListPageHandler2(WorkDailyActivity.this, false, false), false);
            } else {
                long endTime = DensityUtil.getCurrentTime();
                loadData("0", deptCodes, deptEmployeeCodes, 0, endTime, new ListPageHandler2(WorkDailyActivity.this, true, true), false);
            }
        }
    }

    @Override
    public void onTextChanged(String tag) {
        // Uses the list's last create time as endTime and beginTime 0, treating the list as newest
        // first: a tail created at 500 asks for records up to 500. A null or empty list falls back
        // to everything up to now.
        if ("MINE".equals(tag)) {
            if (WorkDailyCache.getInstance().firstList != null && WorkDailyCache.getInstance().firstList.size() > 0) {
                long endTime = WorkDailyCache.getInstance().firstList.get(WorkDailyCache.getInstance().firstList.size() - 1).getCreateTime();
                loadData("1", null, null, 0, endTime, new DailyPageHandler(WorkDailyActivity.this, true, false, false), false);
            } else {
                loadData("1", null, null, 0, DensityUtil.getCurrentTime(), new DailyPageHandler(WorkDailyActivity.this, true, false, false), false);
            }
        } else {
            // Subordinates follow the same tail rule with the current filter codes and no loading
            // dialog.
            if (WorkDailyCache.getInstance().secondList != null && WorkDailyCache.getInstance().secondList.size() > 0) {
                long endTime = WorkDailyCache.getInstance().secondList.get(WorkDailyCache.getInstance().secondList.size() - 1).getCreateTime();
                loadData("0", deptCodes, deptEmployeeCodes, 0, endTime, new ListPageHandler2(WorkDailyActivity.this, true, false), false);
            } else {
                long endTime = DensityUtil.getCurrentTime();
                loadData("0", deptCodes, deptEmployeeCodes, 0, endTime, new ListPageHandler2(WorkDailyActivity.this, true, true), false);
            }
        }
    }

    /**
     * 加载数据（从服务器上）
     *
     * @param selfDaily  根据类型（1我的；0下属）
     * @param deptCode   组织机构编号
     * @param empCode    员工编号
     * @param beginTime  开始时间
     * @param endTime    结束时间
     * @param callback   结果回调
     * @param needReload 是否要显示加载动画
     */
    private void loadData(final String selfDaily, final String deptCode, String empCode
            , final long beginTime, final long endTime, JsonResponseHandler callback
            , boolean needReload) {

        // 如果需要重新加载则显示一个加载动画
        if (needReload) showLoading("正在获取数据");

        // 触发线程
        new Thread(new SyncDailyTask(WorkDailyActivity.this, selfDaily, deptCode, empCode, beginTime, endTime, needReload, callback)).start();
    }

    /**
     * Rebuilds a temp DynamicRecord from the text and time saved in preferences, or returns null
     * when no text is saved. A saved time that does not parse as a long, such as null or empty,
     * throws inside the try and also ends in null.
     */
    final DynamicRecord buildCachedOrganization() {
        try {
            String workDailyTempText = PreferenceHelper.getWorkDailyTempText();
            if (!TextUtils.isEmpty(workDailyTempText)) {
                DynamicRecord organization = new DynamicRecord();
                organization.setContent(workDailyTempText);
                organization.setRenderTime(Long.parseLong(PreferenceHelper.getWorkDailyTempTime()));
                organization.setIsTemp(true);
                return organization;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showLoading(String msg) {
        // showLoading, hideLoading and isLoading all pick the same activity, the parent when there
        // is one, before calling DialogHelper.getInstance.
        Activity activity = (getParent() != null) ? getParent() : this;

        DialogHelper.getInstance(activity).show("请稍候...", msg, loadingCancelListener);
        // Cancelable, so the user can dismiss the dialog, which reaches loadingCancelListener.
        DialogHelper.getInstance(activity).setCancelable(true);
    }

    public void hideLoading() {
        Activity activity = (getParent() != null) ? getParent() : this;

        // Dismisses only when the dialog is showing.
        if (isLoading()) {
            DialogHelper.getInstance(activity).dismiss();
        }
    }

    public boolean isLoading() {
        Activity activity = (getParent() != null) ? getParent() : this;
        return DialogHelper.getInstance(activity).isShowing();
    }

    /**
     * Field initialisers run at construction, before onCreate, so this listener is set before
     * showLoading can be called.
     */
    private final DialogCancelListener loadingCancelListener = new SyncCancelListener(WorkDailyActivity.this);

    final void cancelActiveTasks() {
        // Cancels each unfinished request with cancel(true) and skips null or finished entries;
        // the whole map is then set to null, so later requests need a new map.
        if (activeTasks != null && activeTasks.size() > 0) {
            Iterator<Map.Entry<String, RequestHandle>> iterator = activeTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                RequestHandle handler = iterator.next().getValue();
                if (handler != null && !handler.isFinished()) {
                    handler.cancel(true);
                }
            }
            activeTasks = null;
        }
    }

    @Override
    public <T> void onResult(T t) {
        // The result must be an android.os.Message, or the cast throws ClassCastException; handler
        // was created with the activity on the main thread, so the message is processed there
        // whatever thread called in.
        handler.sendMessage((Message) t);
    }
}
