/*
 * Lets the user tick customers in a pull-to-refresh list of calendar events and return their codes
 * to the caller. initData creates a VisitPlanManager, registers this activity as its listener and
 * starts the first load. onResult sends each result on to the PlanAddCustomerHandler. Row taps and
 * the reselect button keep each event's state, selectedCodes and selectedCount in step, and the
 * title shows the count. Search edits and pulls start new asynchronous work, and the add button
 * returns selectedCodes with result code 100.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.adapter.CalendarEventAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.dao.CalendarEvent;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划中添加客户
 * 
 */

public class PlanAddCustomerActivity extends BaseActivity implements TextWatcher, View.OnClickListener, MessageReceiver, PtrRefreshListener {

    private ListView listView;

    /**
     * Package-private, like the other fields without a modifier, so any class in
     * com.talnodex.activity can reach it.
     */
    CalendarEventAdapter adapter;

    /**
     * The adapter is built with whatever list this holds when initView runs. Later changes are
     * pushed with setEvents and then notifyDataSetChanged.
     */
    List<CalendarEvent> calendarEvents;

    VisitPlanManager visitPlanManager;

    /**
     * Rises only when a code is newly added, falls on each deselect, and is reset to 0 by the
     * reselect button.
     */
    int selectedCount = 0;

    /**
     * Created as an ArrayList, which lets onClick cast it for putStringArrayListExtra.
     */
    List<String> selectedCodes = new ArrayList<String>();

    private String routeName;

    private TextView rightText;

    private TextView leftText;

    TextView titleText;

    private EditText searchInput;

    PtrClassicDefaultFrameLayout ptrLayout;

    /**
     * 非Message结果发送给handler时使用的what值
     */
    private final int initialState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation, after the base onCreate returns, and starts the first
        // asynchronous load.
        initData();
    }

    @Override
    public void initData() {
        visitPlanManager = new VisitPlanManager(context, true);
        // This activity implements MessageReceiver and is registered as the manager's listener.
        visitPlanManager.setHandlerListener(this);
        visitPlanManager.loadEventsAsync();
        routeName = getIntent().getStringExtra("routeName");
    }

    @Override
    public void initView() {
        ptrLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.list_plan_ptr);
        listView = (ListView) findViewById(R.id.list_plan);
        ptrLayout.setOnRefreshListener(this);
        adapter = new CalendarEventAdapter(this, calendarEvents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Toggles the tapped row. A selected row is cleared, its code removed and the
                // count lowered. An unselected row is marked, and its code is added only if it is
                // not already listed, so the count rises only for a new code. E.g. with one pick,
                // tapping a new customer gives count 2 and the title 添加客户(2).
                CalendarEvent plan = calendarEvents.get(position);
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
                // Re-passes the same list and redraws, so the row marks follow the changed state.
                adapter.setEvents(calendarEvents);
                adapter.notifyDataSetChanged();
                titleText.setText("添加客户(" + selectedCount + ")");
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN hides the keyboard. Returning false leaves the event
                // unconsumed, so the list still scrolls and receives item clicks.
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

        TextView btnReselection = (TextView) findViewById(R.id.btn_reselection);
        btnReselection.setOnClickListener(this);
        // New params replace those from the layout file, centering the reselect button once the
        // add-route button and the middle layout are hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnReselection.setLayoutParams(params);
        TextView btnAddroute = (TextView) findViewById(R.id.btn_addroute);
        btnAddroute.setVisibility(View.GONE);
        findViewById(R.id.middllayout).setVisibility(View.GONE);
        // Assigns titleText, which the tap and reselect handlers write to.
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
        searchInput = (EditText) findViewById(R.id.customer_search);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        rightText.setText("添加");
        titleText.setText("添加客户");
        leftText.setText("我的计划");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onResult(T t) {
        // Message results pass straight to the handler. Anything else is wrapped with what set to
        // initialState (0) and the value in obj; e.g. a list becomes a Message with what 0 and obj
        // that list.
        if (t instanceof Message) {
            handler.sendMessage((Message) t);
        } else {
            Message message = new Message();
            message.obj = t;
            message.what = initialState;
            handler.sendMessage(message);
        }
    }

    /**
     * Created when the instance is constructed, before onCreate runs.
     */
    private Handler handler = new PlanAddCustomerHandler(PlanAddCustomerActivity.this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reselection:
                // Clears every row's state and the selection together so that the list and the
                // count agree. Nothing happens while calendarEvents is null.
                if (calendarEvents != null) {
                    selectedCodes.clear();
                    selectedCount = 0;
                    for (int i = 0; i < calendarEvents.size(); i++) {
                        calendarEvents.get(i).setState(false);
                    }
                    adapter.setEvents(calendarEvents);
                    adapter.notifyDataSetChanged();
                    titleText.setText("添加客户(" + selectedCount + ")");
                }
                break;
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                Intent intent = new Intent();
                // Returns the codes under resultCusCode with result code 100 and closes. The list
                // is returned even when it is empty.
                intent.putStringArrayListExtra("resultCusCode", (ArrayList<String>) selectedCodes);
                setResult(100, intent);
                finish();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit searches with the box's full text; typing "ab" searches "a" and then "ab".
        visitPlanManager.searchPlanEventsAsync(s.toString());
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // A fresh load thread is created and started for every pull.
        Thread thread = new PlanAddCustomerLoadThread(PlanAddCustomerActivity.this);
        thread.start();
    }

    public void queryCustomers(String str, String gpsx, String gpsy) {
        // Stops the refresh indicator first, then shows the DialogHelper dialog with str, gpsx and
        // gpsy and a listener bound to this activity.
        ptrLayout.stopRefresh();
        DialogHelper.getInstance(PlanAddCustomerActivity.this).show(str, gpsx, gpsy, new PlanAddCustomerDialogListener(PlanAddCustomerActivity.this));
    }

}
