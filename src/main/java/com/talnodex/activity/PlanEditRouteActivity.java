/*
 * Shows the saved routes with check boxes and deletes the checked ones. initData starts an
 * asynchronous route load through RouteManager with this activity as listener, and onResult wraps
 * each result in a Message with what 0 and posts it to a PlanEditRouteHandler. The routes field is
 * not assigned in this class, and the delete and select-all buttons do nothing while it is null.
 * Unlike plan editing, a delete is sent to RouteManager.deleteRoutes at once.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.CalendarDialog;

import java.util.ArrayList;
import java.util.List;

@NickName(value = "scxl")
public class PlanEditRouteActivity extends BaseActivity implements
        View.OnClickListener, OnItemClickListener, MessageReceiver {

    private ListView routeListView;
    RouteCheckAdapter adapter;

    private TextView rightText;
    private TextView leftText;
    private TextView titleText;

    TextView deleteButton;
    private final int defaultMode = 0;

    int selectedCount;

    CheckBox chooseCheckBox;

    List<Route> routes;
    private RouteManager routeService;
    List<String> pendingCodes = new ArrayList<String>();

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

        // There is no confirm button, because changes take effect when delete is pressed.
        rightText.setVisibility(View.GONE);
        titleText.setText("线路");
        leftText.setText("返回");

    }

    @Override
    public void initData() {
        // The listener is set before the load starts, so the result has a receiver.
        routeService = new RouteManager(context);
        routeService.setHandlerListener(this);
        routeService.loadRoutesAsync();
    }

    @Override
    public void initView() {

        routeListView = (ListView) findViewById(R.id.list_route);

        // routes is null until assigned elsewhere; the adapter gets the current list again through
        // setRoutes on delete and select-all.
        adapter = new RouteCheckAdapter(this, routes);
        routeListView.setAdapter(adapter);

        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        chooseCheckBox = (CheckBox) findViewById(R.id.btn_choose);
        chooseCheckBox.setOnClickListener(this);

        setupTitleBar();

        TextView addCustomerButton = (TextView) findViewById(R.id.btn_add_cus);
        TextView addRouteButton = (TextView) findViewById(R.id.btn_add_route);

        // This screen uses the same layout as plan editing, so the add buttons are hidden and the
        // delete button and checkbox are re-anchored to either side of middllayout with 15 dp
        // margins.
        addCustomerButton.setVisibility(View.GONE);
        addRouteButton.setVisibility(View.GONE);


        View mother = findViewById(R.id.middllayout);


        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(deleteButton.getLayoutParams());
        params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.RIGHT_OF, mother.getId());
        params1.leftMargin = DensityUtil.dpToPx(PlanEditRouteActivity.this, 15.0F);
        deleteButton.setLayoutParams(params1);

        RelativeLayout.LayoutParams lap = new RelativeLayout.LayoutParams(chooseCheckBox.getLayoutParams());
        lap.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lap.addRule(RelativeLayout.LEFT_OF, mother.getId());
        lap.rightMargin = DensityUtil.dpToPx(PlanEditRouteActivity.this, 15.0F);
        chooseCheckBox.setLayoutParams(lap);


        routeListView.setOnItemClickListener(new PlanEditRouteItemClickListener(this));
    }
    @Override
    public int getLayout() {
        return R.layout.layout_plan_edit_route;
    }

    @Override
    public <T> void onResult(T t) {
        // Posts the result instead of touching views here; what 0 is the only message code used.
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
        } else if (id == R.id.btn_delete) {

            if (routes != null) {

                // Walks backwards so that removing index i does not shift rows not yet visited.
                for (int i = routes.size() - 1; i >= 0; i--) {
                    Route r = routes.get(i);
                    if (r.isState()) {
                        deletedCodes.add(r.getCode());
                        routes.remove(i);
                    }
                }

                adapter.setRoutes(routes);
                adapter.notifyDataSetChanged();

                // The deletion is persisted at once with the collected codes; the list is cleared
                // afterwards so the next delete starts empty.
                routeService.deleteRoutes(deletedCodes);
                deletedCodes.clear();
                deleteButton.setText("删除");
                
                UserTrackLogger.logButtonClick("sc");

            }
        } else if (id == R.id.btn_choose) {

            if (routes != null) {
                for (int i = 0; i < routes.size(); i++) {
                    // Copies the checkbox state onto every route.
                    routes.get(i).setState(chooseCheckBox.isChecked());
                }

                adapter.setRoutes(routes);
                adapter.notifyDataSetChanged();

                if (chooseCheckBox.isChecked()) {
                    selectedCount = routes.size();

                } else {
                    selectedCount = 0;
                }

                // Always shows the count, e.g. "删除(0)" after unchecking, whereas
                // PlanEditPlanActivity drops the number at zero.
                deleteButton.setText("删除(" + (selectedCount) + ")");
                
                UserTrackLogger.logButtonClick("all");

            }

        }
    }

    /**
     * 要删除的线路
     */
    private List<String> deletedCodes = new ArrayList<String>();

    /**
     * Receives the messages posted by onResult.
     */
    private Handler handler = new PlanEditRouteHandler(this);

    @Override
    public void click(View v) {
        // The view's tag must hold the row position as an Integer.
        int pos = (Integer) v.getTag();
        Route r = routes.get(pos);

        // Opens CalendarDialog with the route's customer codes and name.
        Intent intent = new Intent(PlanEditRouteActivity.this,
                CalendarDialog.class);
        intent.putExtra("intent_cusCode", r.getCustomeCode());
        intent.putExtra("intent_routeName", r.getName());
        startActivity(intent);

    }



}
