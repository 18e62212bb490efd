/*
 * Shows the order list, optionally for a single customer passed as the customerCode extra. On
 * start it shows orders from the local table at once, then syncs the table in the background. Sync
 * results, detail replies and network errors all come back as messages to OrderHandler, which
 * fills the adapter and shows dialogs. Tapping a row fetches that order's detail over HTTP and
 * shows it in a message dialog as label : content lines. The package-private fields are shared
 * with the listener, thread and handler classes, which read and write them directly.
 */
package com.talnodex.userdefined.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.convertible.CustomerCodeDynamicActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.template.TemplateParser;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@NickName("pz_40")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OrderManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrRefreshListener {

    private TextView backText;
    private TextView titleText;
    private TextView rightText;

    /**
     * Label of the state filter. Clicking it opens the filter dialog, and OrderHandler resets its
     * text to the all-data entry after each redraw.
     */
    TextView stateSpinner = null;
    PtrClassicDefaultFrameLayout refreshLayout;

    ListView orderListView = null;
    OrderListAdapter orderAdapter = null;
    OrderLoader orderLoader = null;
    /**
     * Filter labels from OrderLoader.getStates, with the all-data entry first when states exist.
     * Written by refreshOrders and by both background threads.
     */
    String[] stateNames = null;
    /**
     * The order maps currently displayed. Row taps look up their position in this list.
     */
    ArrayList<HashMap<String, Object>> orders = null;

    TextView tipsText = null;
    private RelativeLayout orderLayout = null;

    /**
     * Created together with the activity, so the loaders and HTTP callbacks can post back to it.
     */
    Handler handler = new OrderHandler(this);

    // Non-null when only the orders of one customer are shown
    private String customerCode = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("OrderManagerActivity", "onCreate begin");
        super.createProgress("请稍候…", "正在获取订单数据…");
        createIng();
        Logger.debug("OrderManagerActivity", "onCreate end");

    }

    @Override
    public void initData() {
        // initData uses orderLoader, which initView creates, so initView must have run first.
        customerCode = getIntent().getStringExtra("customerCode");

        orders = new ArrayList<HashMap<String, Object>>();
        orderAdapter = new OrderListAdapter(context, orders);
        orderLoader.setCustomerCode(customerCode);

        // Local rows are shown immediately, and a background sync replaces them when it finishes.
        refreshOrders();
        loadOrdersInBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        dissmissProgress();
        super.onDestroy();
    }

    /**
     * Runs the unfiltered local query on the calling thread, which also deletes old rows, then
     * asks the handler to redraw.
     */
    private void refreshOrders() {

        orders = this.orderLoader.loadOrders("");
        stateNames = orderLoader.getStates();
        handler.sendEmptyMessage(1001);
    }

    /**
     * Runs the same background load as loadOrdersInBackground, but shows a progress dialog first.
     */
    public void loadOrdersWithProgress() {
        Logger.debug("OrderManagerActivity", "getData");
        super.createProgress("请稍候…", "正在获取订单数据…");
        new OrderLoadThread(this).start();
    }

    final void loadOrdersInBackground() {
        Logger.debug("OrderManagerActivity", "getData");
        new OrderRefreshThread(this).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            // The default back handling in super is skipped, because finishWithResult already
            // closes the screen.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only a customer-filtered screen reports back, using result code 32 with the adapter's row
     * count under "count". A screen showing all customers finishes without setting a result.
     */
    final void finishWithResult() {
        if (customerCode != null) {
            Intent data = new Intent();
            data.putExtra("count", this.orderAdapter.getCount());
            setResult(32, data);
        }

        finish();
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.top_left_text);
        backText.setOnClickListener(new BackClickListener(this));
        backText.setText("返回");

        titleText = (TextView) findViewById(R.id.top_activity_name);

        titleText.setText("订单");

        rightText = (TextView) findViewById(R.id.top_right_text);
        // The new-order button appears only when ModuleParser finds an element for "30" and "41",
        // the same ids that openNewOrder passes as modulesid and moduleid.
        if (ModuleParser.findModuleElement("30", "41") == null) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setText("下订单");
            rightText.setOnClickListener(new NewOrderClickListener(this));
            rightText.setVisibility(View.VISIBLE);
        }

        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);

        stateSpinner = (TextView) findViewById(R.id.ts_spinner);
        stateSpinner.setOnClickListener(new StateFilterClickListener(this));
        stateSpinner.requestFocus();
        refreshLayout = (PtrClassicDefaultFrameLayout)findViewById(R.id.order_ptr);
        orderListView = (ListView) findViewById(R.id.order_listview);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString("" + new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));

        tipsText = (TextView) findViewById(R.id.order_tips);

        // The loader and the detail requester share this activity's handler, so every result lands
        // in OrderHandler.
        orderLoader = new OrderLoader(context, this, handler);
        orderListView.setOnItemClickListener(this);
        orderRequester = new OrderDetailRequester(this, handler);
    }

    final void openNewOrder() {
        Intent intent = new Intent();
        // With no customer code, or an empty one, the generic form opens. Otherwise the customer
        // form opens with the code attached.
        if (null==customerCode || customerCode.isEmpty()) {
            intent.setClass(this, DynamicIncreasedActivity.class);
        } else {
            intent.setClass(this, CustomerCodeDynamicActivity.class);
            intent.putExtra("customerCode", customerCode);
        }

        intent.putExtra("moduleid", "41");
        intent.putExtra("modulesid", "30");
        intent.putExtra("titleName", "新增订单");
        intent.putExtra("btnName", "完成");

        startActivityForResult(intent, 913);
    }

    @Override
    public int getLayout() {
        return R.layout.order_layout;
    }


    private OrderDetailRequester orderRequester = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores taps at positions outside the current list, including any tap while the list is
        // empty.
        if (orders == null || orders.size() == 0 || position >= orders.size() || position < 0) {
            return;
        }

        UserTrackLogger.logListItemClick("lb", position);

        HashMap<String, Object> order = orders.get(position);
        Logger.info("OrderManagerActivity", "code:" + (String) order.get("orderNum"));
        showProgress("请稍等", "正在加载数据...");
        // The row's orderNum is sent as the code parameter with kind "orderDetail". The reply
        // comes back as 9437200 or 9437201.
        orderRequester.requestOrder("orderDetail", (String) order.get("orderNum"));
    }

    public void showProgress(String title, String content) {

        if (this.getParent() != null) {
            getParent();
        }
        DialogHelper.getInstance(this).showProgressDialog(title, content);
    }

    public void hideProgress() {
        DialogHelper.getInstance(this).dismissProgressDialog();
    }

    final void showOrderDetail(String title, String response) {
        TemplateParser parser = new TemplateParser(handler, this);
        // The response text is parsed as XML by TemplateParser, converted to display items and
        // shown as plain text.
        ArrayList<HashMap<String, String>> dataSource = parser.parseXml(response);
        ArrayList<HashMap<String, String>> displayItems = parser.convertToDisplayItems(dataSource);

        showOrderDetailList(title, displayItems);
    }

    private void showOrderDetailList(String title, ArrayList<HashMap<String, String>> data) {

        // Example: the items {lable A, content B} and {lable C, content D} become "A : B\nC :
        // D\n". A null or empty item list shows a retry message instead.
        String details = "";

        if (data == null || data.size() == 0) {
            details = "当前没有获取到详情数据,请重试";
        } else {

            for (int idx = 0; idx < data.size(); idx++) {
                details += data.get(idx).get("lable") + " : "
                        + data.get(idx).get("content") + "\n";
            }
        }
        showMessageDialog(title, details, "知道了");
    }

    public void showMessageDialog(String message, String content, String buttonName) {

        // Every dialog opened here uses OrderDialogClickListener for its button.
        DialogHelper.getInstance(this).showMessageDialog(message, content, buttonName,
                new OrderDialogClickListener(this));
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        UserTrackLogger.logOpenActivity("lb");
        // The reload is posted through the handler with a 100 ms delay instead of running inside
        // the refresh callback.
        handler.postDelayed(new OrderRefreshRunnable(this), 100);
    }
}
