/*
 * Lets the user pick customers for a plan date from a pull-to-refresh, load-more list. The picks
 * are either saved through VisitPlanManager or handed back to an editing caller. initView calls
 * initData first, which reads planDate, showType, the title and edit mode from the intent and
 * starts the first load; the views are then set up from those values. Manager results reach the
 * PlanAddPlanHandler through onResult. Taps, the reselect button and codes returned from
 * PlanInstertRouteActivity all update plans, selectedCodes and selectedCount, and the count is
 * shown on the confirm button.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.CalendarEventAdapter;
import com.talnodex.config.GuideHelper;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.dao.CalendarEvent;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 此页面是手动添加计划
 * <ul>
 * <li>{@link #planDateKey}--被插入的日期</li>
 * </ul>
 * 
 */
public class PlanAddPlanActivity extends BaseActivity implements TextWatcher, View.OnClickListener, MessageReceiver,
        com.talnodex.widget.ptrListview.LoadMoreListener, PtrRefreshListener {

    public static String titleNameKey = "title_name";
    
    /**
     * Intent extra key for the target date; initData reads it into planDate.
     */
    public static String planDateKey = "planDate";

    /**
     * 调用插入行程之后返回的Code
     */
    public static int requestCode = 100;
    
    /**
     * Extra key for the code list read in onActivityResult and returned by the edit-mode confirm.
     */
    public static String resultCusCodeKey = "resultInstertCusCode";

    PtrClassicDefaultFrameLayout refreshLayout;

    ClassicLoadMoreListView listView;

    CalendarEventAdapter adapter;

    VisitPlanManager presenter;

    /**
     * Starts empty rather than null, so the adapter built in initView gets a non-null list.
     */
    List<CalendarEvent> plans = new ArrayList<CalendarEvent>();

    List<String> selectedCodes = new ArrayList<String>();

    /**
     * Count of distinct codes in selectedCodes, shown as 确定(n) on the right title button.
     */
    int selectedCount = 0;

    /**
     * Passed to addCustomersToPlan on confirm outside edit mode. It is null if the intent has no
     * planDate extra.
     */
    private String planDate;

    TextView rightText;

    private TextView leftText;

    private TextView titleText;

    private TextView addRouteButton;

    private TextView reselectionButton;

    private View middleLayout;

    /**
     * Bound to this activity at construction; onResult posts every manager result to it.
     */
    private Handler handler = new PlanAddPlanHandler(PlanAddPlanActivity.this);

    /**
     * 非Message结果发送给handler时使用的what值
     */
    private final int initialState = 0;
    
    /**
     * 实际显示的标题
     */
    private String title = "新增计划";
    
    // showType==1时显示插入行程按钮，showType==2时隐藏插入行程按钮
    private int showType = 1;

    /**
     * 是否属于编辑模式
     */
    private boolean editMode = false;

    /**
     * Stops the refresh indicator, then shows the DialogHelper dialog with a listener bound to
     * this activity.
     */
    public void queryCustomers(String str, String gpsx, String gpsy) {
        refreshLayout.stopRefresh();
        DialogHelper.getInstance(PlanAddPlanActivity.this).show(str, gpsx, gpsy, new PlanAddPlanDialogListener(PlanAddPlanActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the base setup runs here. initData is called from initView instead.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        presenter = new VisitPlanManager(context, true);
        presenter.setHandlerListener(PlanAddPlanActivity.this);
        // The first load starts right after this activity is registered as the listener.
        presenter.loadEventsAsync();

        Intent intent = getIntent();
        planDate = intent.getStringExtra(planDateKey);
        showType = intent.getIntExtra("showType", 1);
        // Replaces the default title. getStringExtra returns null when the titleName extra is
        // absent, and initTitleBar shows whatever this holds.
        title = intent.getStringExtra("titleName");
        // Edit mode is on only when the extra named PlanEditPlanActivity carries that same string.
        // Any other value, or no extra, leaves it off.
        editMode = "PlanEditPlanActivity".equals(intent.getStringExtra("PlanEditPlanActivity"));
    }

    @Override
    public String getUserTrackPageName() {
        // 2 maps to tjkh; 1 and every other value map to xzjh.
        return showType == 1 ? "xzjh" : (showType == 2 ? "tjkh" : "xzjh");
    }

    @Override
    public void initView() {
        // Must run first, because the showType branch and initTitleBar below read the values it
        // sets.
        initData();
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.list_plan_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.list_plan);
        refreshLayout.setOnRefreshListener(this);
        adapter = new CalendarEventAdapter(this, plans);
        listView.setAdapter(adapter);
        listView.setOnMoreRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Toggles the tapped row. A selected row is cleared, its code removed and the
                // count lowered. An unselected row is marked, and its code is added only if
                // absent. E.g. with one pick, tapping a new customer makes the button read 确定(2).
                CalendarEvent plan = plans.get(position);
                String planCode = plan.getCustomer().getCode();

                if (plan.isState()) {
                    plan.setState(false);
                    selectedCodes.remove(planCode);
                    selectedCount--;
                } else {
                    plan.setState(true);
                    if (!selectedCodes.contains(planCode)) {
                        selectedCodes.add(planCode);
                        selectedCount++;
                    }
                }
                adapter.setEvents(plans);
                adapter.notifyDataSetChanged();
                rightText.setText("确定(" + selectedCount + ")");
            }
        });
        reselectionButton = (TextView) findViewById(R.id.btn_reselection);
        reselectionButton.setOnClickListener(PlanAddPlanActivity.this);
        addRouteButton = (TextView) findViewById(R.id.btn_addroute);
        middleLayout = (View) findViewById(R.id.middllayout);
        addRouteButton.setOnClickListener(PlanAddPlanActivity.this);

        // showType 2 centers the reselect button with fresh params and hides the add-route button
        // and the middle layout. showType 1 shows both. Any other value keeps the layout file's
        // visibility.
        if (showType == 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            reselectionButton.setLayoutParams(params);
            addRouteButton.setVisibility(View.GONE);
            middleLayout.setVisibility(View.GONE);
        } else if (showType == 1) {
            addRouteButton.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.VISIBLE);
        }

        EditText searchInput = (EditText) findViewById(R.id.customer_search);
        searchInput.addTextChangedListener(PlanAddPlanActivity.this);
        initTitleBar();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_addplan;
    }

    private void initTitleBar() {
        rightText = (TextView) findViewById(R.id.top_right_text);
        leftText = (TextView) findViewById(R.id.top_left_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightText.setText("确定");
        titleText.setText(title);
        leftText.setText("返回");
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before the base onResume, so the icon follows the guide flag's
        // current value.
        updateTitleIcon();
        super.onResume();
    }

    private void updateTitleIcon() {
        if (this.showType == 1) {
            // Only showType 1 gets the icon and the click listener; 5 dp of padding separates the
            // icon from the text.
            this.titleText.setCompoundDrawablePadding(TimeUtils.dpToPx(this, 5.0F));
            if (GuideHelper.isGuideShown("experience_station_addplan")) {
                Drawable iconDrawable = getResources().getDrawable(R.drawable.question_explanation);
                // setCompoundDrawables draws with the drawable's own bounds, which are empty by
                // default, so they are first set to its minimum size.
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                this.titleText.setCompoundDrawables(null, null, iconDrawable, null);
            } else {
                Drawable iconDrawable = getResources().getDrawable(R.drawable.question_explanationnew);
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                this.titleText.setCompoundDrawables(null, null, iconDrawable, null);
            }
            // Each resume sets a new listener, replacing the previous one.
            this.titleText.setOnClickListener(new PlanAddPlanExperienceClickListener(PlanAddPlanActivity.this));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onResult(T t) {
        if (t instanceof Message) {
            handler.sendMessage((Message) t);
        } else {
            Message message = new Message();
            message.obj = t;
            message.what = initialState;
            handler.sendMessage(message);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the result code equals requestCode (100), the same constant btn_addroute
        // uses as its request code.
        if (resultCode == PlanAddPlanActivity.requestCode) {
            List<String> tempCodes = data.getStringArrayListExtra(PlanAddPlanActivity.resultCusCodeKey);
            if (tempCodes != null) {
                // For each row, the inner loop stops at the first returned code that matches. A
                // matched row is marked, its code is added once, and existing picks are kept. E.g.
                // returned [A, B] with rows A and C: row A is selected and the count rises by 1; B
                // matches no row and is ignored.
                for (int j = 0; j < plans.size(); j++) {
                    for (int i = 0; i < tempCodes.size(); i++) {
                        if (plans.get(j).getCustomer().getCode().equals(tempCodes.get(i))) {
                            plans.get(j).setState(true);
                            if (!selectedCodes.contains(tempCodes.get(i))) {
                                selectedCodes.add(tempCodes.get(i));
                                selectedCount++;
                                rightText.setText("确定(" + selectedCount + ")");
                            }
                            break;
                        }
                    }
                }
                // Redraws once, after every row is updated.
                adapter.setEvents(plans);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reselection:
                // Resets every row and the selection, shows 确定(0), and logs a cx click.
                if (plans != null) {
                    selectedCodes.clear();
                    selectedCount = 0;
                    for (int i = 0; i < plans.size(); i++) {
                        plans.get(i).setState(false);
                    }
                    adapter.setEvents(plans);
                    adapter.notifyDataSetChanged();
                    rightText.setText("确定(" + selectedCount + ")");
                    UserTrackLogger.logButtonClick("cx");
                }
                break;
            case R.id.btn_addroute:
                Intent routeIntent = new Intent();
                routeIntent.setClass(PlanAddPlanActivity.this, PlanInstertRouteActivity.class);
                // The codes this screen returns are merged in onActivityResult.
                PlanAddPlanActivity.this.startActivityForResult(routeIntent, PlanAddPlanActivity.requestCode);
                UserTrackLogger.logButtonClick("crxl");
                break;
            case R.id.top_left_text:
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.top_right_text:
                // At least one code is required; otherwise only a toast is shown and the screen
                // stays open.
                if (selectedCodes == null || selectedCodes.size() == 0) {
                    Toast.makeText(context, "请选择计划客户", Toast.LENGTH_SHORT).show();
                } else {
                    // In edit mode the codes go back to the caller under resultCusCodeKey with
                    // RESULT_OK. Otherwise they are added to planDate through the manager, and
                    // only RESULT_OK is returned.
                    if (editMode) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(PlanAddPlanActivity.resultCusCodeKey, (ArrayList<String>) selectedCodes);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        presenter.addCustomersToPlan(planDate, selectedCodes);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    UserTrackLogger.logButtonClick("qd");
                }
                break;
        }
    }

    /*
     * ------------- 查询动作的回调方法--------
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change searches with the full current text.
        presenter.searchPlanEventsAsync(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // A new load thread is started for each pull.
        Thread thread = new PlanAddPlanLoadThread(PlanAddPlanActivity.this);
        thread.start();
    }

    /*
     * ------------- 滑动到底部之后的加载更多操作，底部拉起提示等 --------
     */
    public void onLoadMoreStarted() {

    }

    public void onLoadMoreFinished() {

    }

    @Override
    public void onLoadMore() {
        // Reaching the list bottom asks the manager for more plans asynchronously.
        presenter.loadPlanListAsync();
    }
}
