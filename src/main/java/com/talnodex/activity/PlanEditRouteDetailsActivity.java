/*
 * Edits a route's name and customer list, shown as CalendarEvent rows. initData picks the source:
 * a non-empty cusCode list loads events for those customers through VisitPlanManager, and a
 * non-empty routeCode loads the route through RouteManager. If both are given, both loads start
 * and sourceMode ends as modeFromRoute. Results reach onResult and are posted to a
 * PlanEditRouteDetailsHandler. Deleting and adding customers change the list in memory, and the
 * finish button saves the adapter's rows either with a null route code or under routeCode,
 * depending on sourceMode.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.CalendarEventAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.RouteManager;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.dao.CalendarEvent;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanEditRouteDetailsActivity extends BaseActivity implements
        View.OnClickListener, MessageReceiver {

    private ListView eventList;
    CalendarEventAdapter adapter;

    private TextView rightText;
    private TextView leftText;
    private TextView titleText;

    int selectedCount;

    EditText nameEdit;

    private RelativeLayout routeLayout;

    /**
     * Rows shown in the list; replaced by a fresh list when customers are added.
     */
    List<CalendarEvent> events = new ArrayList<CalendarEvent>();
    private final int modeDefault = 0;
    private final int modeFromCustomers = 1;
    private final int modeFromRoute = 2;
    /**
     * Stays 0 (modeDefault) when neither extra is present, and then finishing saves nothing.
     */
    int sourceMode;
    private RouteManager routeService;
    private VisitPlanManager customerLoader;
    private String routeCode;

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

        rightText.setText("完成");
        titleText.setText("编辑线路");
        leftText.setText("取消");

    }

    @Override
    public void initData() {

        List<String> cusCodes = getIntent().getStringArrayListExtra("cusCode");
        routeCode = getIntent().getStringExtra("routeCode");
        routeService = new RouteManager(context);
        customerLoader = new VisitPlanManager(context, true);

        if (cusCodes != null && cusCodes.size() != 0) {
            sourceMode = modeFromCustomers;
            customerLoader.setHandlerListener(this);
            customerLoader.loadCustomerEvents(cusCodes);
        }

        // Checked second, so a route code overrides the customer-list mode.
        if (routeCode != null && !"".equals(routeCode)) {
            sourceMode = modeFromRoute;
            routeService.setHandlerListener(this);
            routeService.loadRouteAsync(routeCode);
        }
    }

    @Override
    public void initView() {

        eventList = (ListView) findViewById(R.id.list_plan);

        adapter = new CalendarEventAdapter(this, events);
        eventList.setAdapter(adapter);

        nameEdit = (EditText) findViewById(R.id.et_name);

        // Hides the soft keyboard on entry.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(),
                0);

        ((TextView) findViewById(R.id.btn_delete)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_addcustomer)).setOnClickListener(this);

        setupTitleBar();
        eventList
                .setOnItemClickListener(new PlanEditRouteDetailsItemClickListener(this));
        eventList.setOnTouchListener(new PlanEditRouteDetailsTouchListener(this));
        routeLayout = (RelativeLayout) findViewById(R.id.rl_plan_edit_routedetail);
        routeLayout.setOnTouchListener(new PlanEditRouteDetailsInputTouchListener(this));
    }

    @Override
    public int getLayout() {

        return R.layout.layout_plan_edit_routedetail;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            this.finish();
            UserTrackLogger.logClickDeprecated(v, "return");
        } else if (id == R.id.top_right_text) {

            // An empty name stops here with a toast; nothing is saved or closed.
            if (TextUtils.isEmpty(nameEdit.getText())) {
                Toast.makeText(context, "线路名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            List<CalendarEvent> es = adapter.getEvents();

            if (es != null) {

                Intent i = new Intent();
                // Returns result code 1000 with an empty intent to the caller.
                setResult(1000, i);

                // finish only schedules closing, so the toast and the save below still run.
                this.finish();
                Toast.makeText(context,
                        "线路" + nameEdit.getText() + "操作完成", Toast.LENGTH_SHORT).show();

                List<String> list = new ArrayList<String>();

                // Collects each row's customer code in display order.
                for (int index = 0; index < es.size(); index++) {
                    list.add(es.get(index).getCustomer().getCode());
                }

                // Customers given by code are saved with a null route code, and an existing route
                // is saved under routeCode; with sourceMode 0 neither branch runs.
                if (sourceMode == modeFromCustomers) {

                    routeService.saveRoute(null, nameEdit.getText()
                            .toString(), list);

                } else if (sourceMode == modeFromRoute) {

                    routeService.saveRoute(routeCode, nameEdit.getText()
                            .toString(), list);
                }
                UserTrackLogger.logClickDeprecated(v, "confirm");
            }

        } else if (id == R.id.btn_addcustomer) {

            Intent intent = new Intent();
            // Request code 100; the answer is handled in onActivityResult.
            intent.setClass(this, PlanAddCustomerActivity.class);
            intent.putExtra("routeName", true);
            startActivityForResult(intent, 100);
            UserTrackLogger.logClickDeprecated(v, "add customer");
        } else if (id == R.id.btn_delete) {
            delete();
            UserTrackLogger.logClickDeprecated(v, "delete");
        }
    }


    private void delete() {


        if (events != null) {

            // Walks backwards so removals do not shift unvisited rows; only the in-memory list
            // changes until finish is pressed.
            for (int i = events.size() - 1; i >= 0; i--) {
                CalendarEvent r = events.get(i);
                if (r.isState()) {
                    events.remove(i);
                }
            }

            adapter.setEvents(events);
            adapter.notifyDataSetChanged();

        }
    }

    private Handler handler = new PlanEditRouteDetailsHandler(this);

    @Override
    public <T> void onResult(T t) {
        Message msg = new Message();
        msg.obj = t;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> cusCodes;
        // Branches on resultCode 100 regardless of which request returned it.
        switch (resultCode) {
            case 100:

                cusCodes = data.getStringArrayListExtra("resultCusCode");
                if (cusCodes != null) {
                    // Appends the current rows' codes after the returned ones and reloads them
                    // all, e.g. returned [C] with rows A, B gives [C, A, B].
                    int cc = events.size();
                    for (int ii = 0; ii < cc; ii++) {
                        cusCodes.add(events.get(ii).getCustomer().getCode());
                    }
                    // events now points at a new list, which delete() and the adapter then use.
                    events = customerLoader.getCustomerEventsByCodes(cusCodes);
                    adapter.setEvents(events);
                    adapter.notifyDataSetChanged();
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
