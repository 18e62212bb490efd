/*
 * Shows the calendar events of one route, named by the routeCode string extra. From here the user
 * can add a plan through a calendar dialog or open the route's edit screen. initData reads the
 * extra and starts an asynchronous load. The RouteManager answers through onResult, which posts
 * the result to a PlanRouteDetailsHandler bound to this activity. route is not assigned within
 * this class and starts null, so the add and modify actions check it first. A return from the edit
 * screen that carries data reloads the same route code.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.CalendarEventAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.RouteManager;
import com.talnodex.dao.Route;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.CalendarDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail view of a route.
 */
public class PlanRouteDetailsActivity extends BaseActivity implements View.OnClickListener, MessageReceiver {

    private TextView rightText, leftText, addPlanButton, modifyPlanButton;
    private ListView routeList;
    TextView titleText, pageTitle;
    CalendarEventAdapter detailAdapter;
    List<String> items = new ArrayList<String>();
    private RouteManager presenter;
    /**
     * Read once from the launching intent and reused for every reload; it is passed on unchecked
     * if the extra is absent.
     */
    private String routeCode;
    Route route;

    private final int initialCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTopBar() {
        rightText = (TextView) PlanRouteDetailsActivity.this.findViewById(R.id.top_right_text);
        // The right header text gets a label and a click listener but stays invisible, and
        // invisible views receive no clicks, so its onClick branch is not reached while it stays
        // hidden.
        rightText.setVisibility(View.INVISIBLE);
        leftText = (TextView) PlanRouteDetailsActivity.this.findViewById(R.id.top_left_text);
        titleText = (TextView) PlanRouteDetailsActivity.this.findViewById(R.id.top_activity_name);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightText.setText("编辑");
        titleText.setText("线路");
        leftText.setText("返回");
    }

    @Override
    public void initData() {
        routeCode = getIntent().getStringExtra("routeCode");
        presenter = new RouteManager(context);
        presenter.setHandlerListener(this);
        // The first load starts here, not in onResume, so the details load once per creation and
        // again only after an edit that returns data.
        presenter.loadRouteAsync(routeCode);
    }

    @Override
    public void initView() {
        routeList = (ListView) PlanRouteDetailsActivity.this.findViewById(R.id.list_route);
        addPlanButton = (TextView) findViewById(R.id.btn_addPlan);
        modifyPlanButton = (TextView) findViewById(R.id.btn_modifyPlan);
        addPlanButton.setOnClickListener(this);
        modifyPlanButton.setOnClickListener(this);
        // Starts with no data and with checkboxes hidden; the null divider below removes the row
        // separators.
        detailAdapter = new CalendarEventAdapter(this, null);
        detailAdapter.setShowCheckBox(false);
        routeList.setAdapter(detailAdapter);
        routeList.setDivider(null);
        pageTitle = (TextView) PlanRouteDetailsActivity.this.findViewById(R.id.tv_title);

        initTopBar();
        routeList.setOnItemClickListener(new PlanRouteDetailsItemClickListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.layout_plan_route_detail;
    }

    @Override
    public <T> void onResult(T result) {
        Message m = new Message();
        m.obj = result;
        m.what = initialCode;
        handler.sendMessage(m);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
            UserTrackLogger.logViewEvent(v, "return");
        } else if (id == R.id.top_right_text) {
            Intent intent = new Intent(this, PlanEditRouteDetailsActivity.class);
            intent.putExtra("routeCode", route.getCode());
            startActivityForResult(intent, 1000);
        } else if (id == R.id.btn_edit) {

        } else if (id == R.id.btn_addPlan) {
            showCalendar();
            UserTrackLogger.logViewEvent(v, "add plan");
        } else if (id == R.id.btn_modifyPlan && route != null) {
            Intent intent = new Intent(this, PlanEditRouteDetailsActivity.class);
            intent.putExtra("routeCode", route.getCode());
            // Request code 1000 ties the edit screen to the reload in onActivityResult.
            startActivityForResult(intent, 1000);
            UserTrackLogger.logViewEvent(v, "modify");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request 1000 whatever the result code, but only with a result intent; an
        // edit screen that finishes without setting data returns null here, so nothing reloads.
        if (requestCode == 1000 && data != null) {
            presenter.loadRouteAsync(routeCode);
        }
    }

    public void showCalendar() {
        // Without a route there is no customer code or name to pass, so the tap is ignored; the
        // 1681 result is not acted on in this class.
        if (route != null) {
            Intent intent = new Intent(this, CalendarDialog.class);
            intent.putExtra("intent_cusCode", route.getCustomeCode());
            intent.putExtra("intent_routeName", route.getName());
            startActivityForResult(intent, 1681);
        }

    }

    /**
     * Created when the activity is constructed, so it already exists before onResult can first
     * run.
     */
    private Handler handler = new PlanRouteDetailsHandler(this);

}
