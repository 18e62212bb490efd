/*
 * Shows a paged list of orders fetched from the downlink endpoint, with count and money totals
 * above the list. onCreate wires the views and requests the first page at once. loadOrders sends
 * the output of buildRequestParams as one form field and passes this activity to
 * OrderListMoreResponseHandler. handleResponse is the package-private entry point that turns a
 * response string into list rows. The first successful page creates the adapter and later pages
 * are appended to it, so adapter, pageIndex and selectedPosition carry state from one request to
 * the next.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.OrderItemExtAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.OrderCustomerItem;
import com.talnodex.entity.OrderPage;
import com.talnodex.entity.OrderSummary;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListMoreActivity extends Activity implements View.OnClickListener {
    private TextView backButton;

    private TextView orderCountView;
    private TextView totalNumberView;
    private TextView totalMoneyView;
    private ClassicLoadMoreListView listView;

    private OrderItemExtAdapter adapter;
    private List<OrderCustomerItem> orders;
    private OrderPage summary;

    JSONObject requestParams;

    /**
     * List position restored with setSelection after each page is bound, because setAdapter is
     * called again on every successful response.
     */
    public int selectedPosition = 0;

    /**
     * Sent as pageSize and pageIndex; pageIndex starts at 1, and whoever wants another page must
     * change it before calling loadOrders.
     */
    public int pageSize = 10;
    public int pageIndex = 1;

    /**
     * Index into serviceNames that picks the request type; 1 selects the customer search service.
     * It must stay within 0 to 2 because serviceNames has three entries.
     */
    private int typeIndex =1;

    /**
     * Named values for typeIndex; only employeeType, customerType and productType (0 to 2) line up
     * with positions in serviceNames, and latestType and allType have no entry there.
     */
    private int employeeType =0;
    private int customerType = 1;
    private int productType = 2;
    private int latestType = 3;
    private int allType = 4;

    private String[] serviceNames = {"v43OrderSearchEmployeeService", "v43OrderSearchCustomerService","v43OrderSearchProductService"};

    Handler handler = new OrderListMoreHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_list_more);

        initViews();

        // The first page is requested only after initViews, since handleResponse writes into
        // listView and the three summary labels.
        loadOrders();
    }
    private void initViews()
    {
        backButton = (TextView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);

        orderCountView = (TextView) findViewById(R.id.order_count);
        totalNumberView = (TextView) findViewById(R.id.total_number);
        totalMoneyView = (TextView) findViewById(R.id.total_money);


        listView = (ClassicLoadMoreListView) findViewById(R.id.xListView);
        // Turns on the list's load-more footer; further loads are delegated to
        // OrderListMoreLoadListener, which is given this activity.
        listView.setPullLoadEnable(true);
        listView.initLoadMore();
        listView.setOnMoreRefreshListener(new OrderListMoreLoadListener(this));
        listView.setOnItemClickListener(new OrderListMoreItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        }
    }

    /**
     * 订单列表
     *
     */
    public String buildRequestParams(int pagesize) {
        // Builds the request body from a fresh object on each call and also keeps it in
        // requestParams. The period is fixed to a quarter with empty begin and end times,
        // querySelf is "0", and filter and ordering fields are sent empty. Only type, account,
        // enterprise code, page size and pageIndex vary; with the defaults that is
        // serviceNames[1], page 1, and size 10 when called from loadOrders. If a put throws, the
        // error is printed and the partly filled object is still returned.
        requestParams = new JSONObject();
        try {
            requestParams.put("type", serviceNames[typeIndex]);
            requestParams.put("deviceId",
                    PreferenceHelper.getCurrentAccountFromContext(this));
            requestParams.put("entCode", PreferenceHelper.getEntCode());
            requestParams.put("queryType", "quarter");
            requestParams.put("beginTime", "");
            requestParams.put("endTime", "");
            requestParams.put("querySelf","0");
            requestParams.put("examineStatus", "");
            requestParams.put("custLevels", "");
            requestParams.put("customerCodes", "");
            requestParams.put("deptCodes", "");
            requestParams.put("pageSize", pagesize);
            requestParams.put("pageIndex", pageIndex);
            requestParams.put("orderField", "");
            requestParams.put("orderType", "");
            Logger.info("OrderManageActivity", "getRequestParamsJson:"
                    + requestParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams.toString();
    }
    /**
     * 订单列表
     *
     */
    final void loadOrders() {
        JSONObject params = new JSONObject();
        // The whole JSON body travels as the single form field downlinkReqStr, posted through the
        // application's shared manager.
        RequestParams rp = new RequestParams("downlinkReqStr", buildRequestParams(pageSize));
        SOSApplication.getAppManager().post(this,ApiUrls.getDownlinkUrl(), rp, new OrderListMoreResponseHandler(this));
    }

    /**
     * Expects a response object with result, desc and data keys. Only result "0" with data other
     * than "[]" fills the list. Any other result shows desc as a toast, which is empty text when
     * desc is absent. data must itself be an object that holds a jsonData array, or a
     * JSONException is printed and the list stays as it was.
     */
    void handleResponse(String response)
    {
        Logger.info("OrderManageActivity", response);
        // A null or empty response is ignored without feedback.
        if (!TextUtils.isEmpty(response)) {
            try {
                String result = "";
                String desc = "";
                String data = "";

                JSONObject joResponse = new JSONObject(response);
                if (joResponse.has("result")) {
                    result = joResponse.get("result").toString();
                }
                if (joResponse.has("desc")) {
                    desc = joResponse.get("desc").toString();
                }
                if (joResponse.has("data")) {
                    data = joResponse.get("data").toString();
                }
                if (("0".equals(result)) && !"[]".equals(data)) {
                    summary = new OrderPage();
                    JSONObject joData = new JSONObject(data);
                    JSONArray jsonArray = joData.getJSONArray("jsonData");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        orders = new ArrayList<OrderCustomerItem>();
                        // Each element is parsed again from its string form. getString and getInt
                        // require every key listed below, so a single row missing a field aborts
                        // the whole page through the catch.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = new JSONObject(jsonArray.get(i).toString());

                            String orderId = itemObj.getString("orderId");
                            String orderCode = itemObj.getString("orderCode");
                            String employeeCode = itemObj.getString("employeeCode");
                            String employeeName = itemObj.getString("employeeName");
                            String customerCode = itemObj.getString("customerCode");
                            String customerName = itemObj.getString("customerName");
                            String createTime = itemObj.getString("createTime");
                            String lastUpdateTime = itemObj.getString("lastUpdateTime");
                            int orderSumMoney = itemObj.getInt("orderSumMoney");
                            String custLevels = itemObj.getString("custLevels");
                            String examineStatus = itemObj.getString("examineStatus");
                            String hasGift = itemObj.getString("hasGift");
                            String hasDiscount = itemObj.getString("hasDiscount");

                            OrderSummary os = new OrderSummary();
                            os.setOrderId(orderId);
                            os.setOrderCode(orderCode);
                            os.setEmployeeCode(employeeCode);
                            os.setCustomerCode(customerCode);
                            os.setLastUpdateTime(lastUpdateTime);
                            os.setHasDiscount(hasDiscount);
                            os.setCustLevels(custLevels);
                            os.setExamineStatus(examineStatus);
                            os.setHasGift(hasGift);
                            os.setCreateTime(createTime);
                            os.setCustomerName(customerName);
                            os.setOrderSumMoney("" + orderSumMoney);
                            os.setEmployeeName(employeeName);

                            OrderCustomerItem item = new OrderCustomerItem();
                            orders.add(item);
                        }
                        // The first page creates the adapter over this page's list; later pages go
                        // through appendItems, so rows accumulate across calls.
                        if(orders.size() > 0){
                            if (adapter == null) {
                                adapter = new OrderItemExtAdapter(this, orders);
                            } else {
                                adapter.appendItems(orders);
                            }

                            adapter.notifyDataSetChanged();
                            // setAdapter runs on every page, so setSelection moves the list back
                            // to selectedPosition, which is the top with the default 0.
                            listView.setAdapter(adapter);
                            listView.setSelection(selectedPosition);
                            // Both count labels show the same summary.getTotalCount value; summary
                            // is a fresh OrderPage created for this response.
                            orderCountView.setText("总数量：" + summary.getTotalCount());
                            totalNumberView.setText("订单数：" + summary.getTotalCount());
                            totalMoneyView.setText("总金额："  + summary.getTotalOrderMoney());
                        }else{
                            listView.stopLoadMore();
                        }

                    } else {
                        // An empty jsonData array only stops the load-more indicator and leaves
                        // the adapter untouched.
                        listView.stopLoadMore();
                    }
                } else {
                    showToast(desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    final void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
