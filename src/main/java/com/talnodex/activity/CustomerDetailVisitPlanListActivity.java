/*
 * Lists one customer's pending visit plans, taken from the "customerCode" extra. The user can add
 * plans through CalendarDialog or enter an edit mode to delete checked plans. CustomerPlanManager
 * loads and removes plans and reports back through onResult, which forwards each message to
 * VisitPlanHandler. Closing returns result code 24 with the number of plans left in the adapter.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.VisitPlanAdapter;
import com.talnodex.dao.VisitPlan;
import com.talnodex.customer.CustomerPlanManager;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.CalendarDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailVisitPlanListActivity extends BaseActivity implements View.OnClickListener, MessageReceiver {
    TextView editButton;
    /**
     * Handed to the plan manager on delete and cleared right after.
     */
    List<String> pendingDeletes = new ArrayList<>();
    private String customerCode;
    private TextView deleteButton;
    private CustomerPlanManager planManager;
    private TextView backText, titleText, addPlanText;
    private ListView planListView;
    private Handler handler = new VisitPlanHandler(this);
    VisitPlanAdapter planAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses planListView, so initView must already have run by the time this is
        // called.
        initData();
    }

    @Override
    public void initData() {
        customerCode = getIntent().getStringExtra("customerCode");
        planAdapter = new VisitPlanAdapter(context);
        planListView.setAdapter(planAdapter);
        planManager = new CustomerPlanManager(context, this, customerCode);
        planManager.loadVisitPlans();
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.top_left_text);
        backText.setOnClickListener(this);
        backText.setText("返回");
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText("待拜访");
        addPlanText = (TextView) findViewById(R.id.top_right_text);
        addPlanText.setText("加计划");
        addPlanText.setOnClickListener(this);
        planListView = (ListView) findViewById(R.id.listview);
        editButton = (TextView) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);
        planListView.setOnItemClickListener(new VisitPlanItemClickListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.layout_plan_customer_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                goBack();
                break;
            case R.id.top_right_text:
                openCalendar();
                break;
            case R.id.btn_edit:
                // Edit mode lets the adapter show checkable rows and swaps the edit button for the
                // delete button.
                planAdapter.setEditable(true);
                planAdapter.notifyDataSetChanged();
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                break;
            case R.id.btn_del:
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                delete();
                break;
        }
    }

    private void goBack() {
        Intent data = new Intent();
        // The caller receives the adapter's current row count, which reflects any deletions made
        // here.
        data.putExtra("count", planAdapter.getCount());
        setResult(24, data);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning false after goBack means the back key is not passed on, and goBack has
            // already finished the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openCalendar() {
        Intent intent = new Intent(this, CalendarDialog.class);
        intent.putExtra("intent_cusCode", customerCode);
        startActivityForResult(intent, 1681);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1681 && data != null &&
                data.getBooleanExtra("refresh", false)) {
            // A "refresh" result reloads every plan from the manager rather than inserting the new
            // one.
            planManager.loadVisitPlans();
        }
    }

    /**
     * 删除勾选的拜访计划
     */
    private void delete() {
        // The loop walks backwards so that removing index i does not shift entries not yet
        // checked. For example, with checks on rows 1 and 2 of three, row 2 goes first, then row
        // 1, and row 0 stays.
        for (int i = planAdapter.getPlans().size() - 1; i >= 0; i--) {
            if (((VisitPlan) planAdapter.getPlans().get(i)).isCheckState()) {
                planAdapter.getPlans().remove(i);
            }
        }
        planAdapter.setEditable(false);
        planAdapter.notifyDataSetChanged();
        // The checked rows leave the list before this call, and pendingDeletes is cleared after
        // it.
        planManager.removeCustomerFromVisitPlans(pendingDeletes);
        pendingDeletes.clear();

    }

    @Override
    public <T> void onResult(T msg) {
        // Results must be Message objects; any other type fails the cast.
        handler.sendMessage((Message) msg);
    }
}
