/*
 * Lets the user pick customers from a pull-to-refresh, load-more list, then opens
 * PlanNewRouteNameDialogActivity with their codes under cusCode. onCreate calls initData after the
 * base setup. initData creates the VisitPlanManager, starts the first load and creates the empty
 * selectedCodes list. Manager results come back through onResult into the PlanAddRouteHandler.
 * Taps and the reset button keep each row's state, selectedCodes and selectedCount in step, with
 * the count shown on the confirm button. Search edits, pulls and reaching the bottom each start
 * new asynchronous work.
 */
package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.CalendarEventAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.dao.CalendarEvent;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择客户后新建路线
 */
@NickName("tjkh")
public class PlanAddRouteActivity extends BaseActivity implements TextWatcher, View.OnClickListener, MessageReceiver,
        com.talnodex.widget.ptrListview.LoadMoreListener, PtrRefreshListener {

    PtrClassicDefaultFrameLayout ptrLayout;
    ClassicLoadMoreListView listView;

    CalendarEventAdapter adapter;

    /**
     * Has no initial value. The adapter in initView receives whatever this holds at that time, and
     * the reset button checks it for null.
     */
    List<CalendarEvent> plans;

    VisitPlanManager presenter;

    TextView rightText;

    private Handler handler = new PlanAddRouteHandler(PlanAddRouteActivity.this);

    /**
     * 非Message结果发送给handler时使用的what值
     */
    private final int initialState = 0;

    private TextView leftText;

    private TextView titleText;

    private TextView reselectionButton;

    /**
     * Defaults to 0 and counts distinct codes in selectedCodes; the confirm button requires it to
     * be above 0.
     */
    int selectedCount;

    /**
     * Created as an ArrayList in initData, which lets onClick cast it for putStringArrayListExtra.
     */
    List<String> selectedCodes;

    private RelativeLayout routeContainer;

    private EditText searchInput;

    /**
     * The reset button makes it VISIBLE when plans is empty and INVISIBLE otherwise; INVISIBLE
     * still takes up layout space.
     */
    ImageView emptyImage;

    public void queryCustomers(String str, String gpsx, String gpsy) {
        // Stops the refresh indicator, then shows the DialogHelper dialog with a listener bound to
        // this activity.
        ptrLayout.stopRefresh();
        DialogHelper.getInstance(PlanAddRouteActivity.this).show(str, gpsx, gpsy, new PlanAddRouteDialogListener(PlanAddRouteActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        presenter = new VisitPlanManager(context, true);
        presenter.setHandlerListener(PlanAddRouteActivity.this);
        presenter.loadEventsAsync();
        // Taps, reset and confirm all read this list.
        selectedCodes = new ArrayList<String>();
    }

    @Override
    public void initView() {
        ptrLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.list_plan_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.list_plan);
        ptrLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);
        reselectionButton = (TextView) findViewById(R.id.btn_reselection);
        adapter = new CalendarEventAdapter(this, plans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Toggles the tapped row. A selected row is cleared, its code removed and the
                // count lowered. An unselected row is marked, and its code is added only if
                // absent. E.g. two distinct picks show 确定(2).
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

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN hides the keyboard. Returning false leaves the event
                // unconsumed, so scrolling and item clicks still work.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 将软键盘隐藏
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusView = getCurrentFocus();
                        if (inputManager != null && focusView != null) {
                            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });
        reselectionButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.customer_search);
        searchInput.addTextChangedListener(this);
        initTitleBar();

        routeContainer = (RelativeLayout) findViewById(R.id.rl_plan_addroute);
        routeContainer.setOnTouchListener(new PlanAddRouteTouchDismissListener(PlanAddRouteActivity.this));

        emptyImage = (ImageView) findViewById(R.id.no_route_img);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_plan_addroute;
    }

    private void initTitleBar() {
        rightText = (TextView) findViewById(R.id.top_right_text);
        leftText = (TextView) findViewById(R.id.top_left_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightText.setText("确定");
        titleText.setText("添加客户");
        leftText.setText("返回");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onResult(T t) {
        // Message results pass straight to the handler. Anything else is wrapped with what set to
        // initialState (0) and the value in obj.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.top_right_text:
                // With no selection, the code logs, shows a toast and keeps the screen open.
                if (selectedCount <= 0) {
                    Logger.info("Test", "please select customer for route");
                    Toast.makeText(this, "请选择客户", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // This screen finishes before the dialog screen starts, so it is not left in
                    // the back stack behind it.
                    finish();
                    Intent routeIntent = new Intent();
                    routeIntent.setClass(PlanAddRouteActivity.this, PlanNewRouteNameDialogActivity.class);
                    routeIntent.putStringArrayListExtra("cusCode", (ArrayList<String>) selectedCodes);
                    startActivity(routeIntent);
                    UserTrackLogger.logButtonClick("qd");
                }
                break;
            case R.id.btn_reselection:
                // Clears the selection and every row's state and shows 确定(0). It then shows
                // emptyImage when plans has no rows and hides it otherwise.
                if (plans != null) {
                    selectedCodes.clear();
                    selectedCount = 0;
                    for (int i = 0; i < plans.size(); i++) {
                        plans.get(i).setState(false);
                    }
                    adapter.setEvents(plans);
                    adapter.notifyDataSetChanged();
                    rightText.setText("确定(" + selectedCount + ")");
                    if ((plans == null) || (plans.size() <= 0)) {
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.INVISIBLE);
                    }
                    UserTrackLogger.logButtonClick("cz");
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
        Thread thread = new PlanAddRouteLoadThread(PlanAddRouteActivity.this);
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
