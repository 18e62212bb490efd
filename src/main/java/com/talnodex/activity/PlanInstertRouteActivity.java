/*
 * Lets the user pick saved routes and returns the union of their customer codes to the caller.
 * Routes load asynchronously through RouteManager, and the results are posted via onResult to a
 * PlanInsertRouteHandler. On confirm the codes of all checked routes are collected and returned
 * with result code PlanAddPlanActivity.requestCode under PlanAddPlanActivity.resultCusCodeKey, the
 * key that PlanEditPlanActivity reads.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.OnItemClickListener;
import com.talnodex.adapter.RouteCheckAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.RouteManager;
import com.talnodex.dao.Route;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.CalendarDialog;

import java.util.ArrayList;
import java.util.List;

@NickName(value = "crxl")
public class PlanInstertRouteActivity extends BaseActivity implements
        View.OnClickListener, OnItemClickListener, MessageReceiver {

    private ListView routeListView;
    RouteCheckAdapter adapter;

    private TextView rightText;
    private TextView leftText;
    private TextView titleText;

    private final int defaultMode = 0;

    List<Route> routes;
    private RouteManager routeService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void setupTitleBar() {
        rightText = (TextView) findViewById(R.id.top_right_text);
        leftText = (TextView) findViewById(R.id.top_left_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        rightText.setText("确定");
        titleText.setText("插入线路");
        leftText.setText("返回");

    }

    @Override
    public void initData() {
        routeService = new RouteManager(context);
        routeService.setHandlerListener(this);
        routeService.loadRoutesAsync();

    }

    @Override
    public void initView() {
        routeListView = (ListView) findViewById(R.id.list_route);

        // routes is not set in this class, so the adapter may start with null.
        adapter = new RouteCheckAdapter(this, routes);
        routeListView.setAdapter(adapter);

        setupTitleBar();

        routeListView
                .setOnItemClickListener(new PlanInsertRouteItemClickListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.layout_plan_instert_route;
    }

    @Override
    public <T> void onResult(T t) {

        Message msg = new Message();
        msg.obj = t;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            this.finish();
            UserTrackLogger.logButtonClick("fh");
        } else if (id == R.id.top_right_text) {
            // While routes is null the confirm button does nothing and the screen stays open.
            if (routes != null) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < routes.size(); i++) {
                    Route r = routes.get(i);
                    if (r.isState()) {
                        // Each route keeps its customer codes as one comma-separated string; an
                        // empty string splits into one empty entry.
                        String[] arr = r.getCustomeCode().split(",");
                        for (int j = 0; j < arr.length; j++) {
                            // Keeps first-seen order without duplicates, e.g. routes "A,B" and
                            // "B,C" give [A, B, C].
                            if (!list.contains(arr[j])) {
                                list.add(arr[j]);
                            }
                        }
                    }
                }

                Intent data = new Intent();
                // The cast holds because list was created as an ArrayList.
                data.putStringArrayListExtra(
                        PlanAddPlanActivity.resultCusCodeKey,
                        (ArrayList<String>) list);
                setResult(PlanAddPlanActivity.requestCode, data);
                this.finish();
                UserTrackLogger.logButtonClick("qd");
            }

        }
    }

    private Handler handler = new PlanInsertRouteHandler(this);

    @Override
    public void click(View v) {
        // The tag must be the row position as an Integer.
        int pos = (Integer) v.getTag();
        Route r = routes.get(pos);

        Intent intent = new Intent(PlanInstertRouteActivity.this,
                CalendarDialog.class);
        intent.putExtra("intent_cusCode", r.getCustomeCode());
        intent.putExtra("intent_routeName", r.getName());
        startActivity(intent);

    }




}
