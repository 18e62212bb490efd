/*
 * Pages through the customers of the level named by the "typeLevel" intent extra. Pages come from
 * the downlink service when the network is up, and from the local table ixnofen_custom_level_tb
 * otherwise. requestLevelList increments pageNum and posts the request. parseResponse stores each
 * server page in the table and posts its customers. loadFromDb reads ten rows at dbOffset. Both
 * paths report through handler messages: 1 for server data, 2 for stored data after a parse
 * failure, 3 for stored data when offline, and 4 when a short page means no more data. initView
 * sends the first request, and the footer More button asks for the next page.
 */
package com.talnodex.activity;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.CustomerAdapter3;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.Customer;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 按客户等级分页显示客户列表,数据优先从服务器获取,无网络时读取本地数据库.
 */
@Deprecated
public class CustomLevelActivity extends BaseActivity implements View.OnClickListener {
    // 显示listView的
    private ListView listView;
    // 点击获得的是更加多的
    Button moreButton;
    // 列表
    CustomerAdapter3 levelAdapter;
    // 获得本地数据库
    private DbOperator localDb;

    // 上次更新时间
    TextView lastUpdateView;
    // 填充
    private LayoutInflater inflater;
    List<Customer> levelCustomers = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    // 请求服务器的页码
    private int pageNum = 0;
    // 本地数据库分页的页数
    private int dbOffset = 0;
    /**
     * Kept so that onDestroy can cancel a request that is still in flight.
     */
    private RequestHandle requestTask;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.top_left_imgBtn:
                finish();
                break;
            case R.id.btnMore:
                // No pageNum is put here; requestLevelList adds the incremented page number before
                // sending.
                JsonObject2 jo = new JsonObject2();
                createProgress("请稍候…", "正在刷新数据…");
                try {
                    jo.put("type", "custLevelList");
                    jo.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
                    jo.put("lastUpdateTime", "");
                    jo.put("custLevel", typeLevel);
                    requestLevelList(jo);
                } catch (JsonException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加点击背景出现的进度条
        createProgress("请稍候…", "正在刷新数据…");
    }

    public void requestLevelList(JsonObject2 jo) throws JsonException {
        // 做的是获取数据,本地,和服务器上的,
        // 1.先判断网络存不存在?网络存在,显示服务器上的数据.就是优先使用服务器的.
        // 2.将得到的数据list,保存到本地数据库
        if (TimeUtils.isNetworkAvailable(this)) {
            // 页数加
            pageNum = pageNum + 1;
            // The counter is increased before sending, so the first request goes out as page 1
            // even though initView put 0.
            jo.put("pageNum", pageNum + "");
            Logger.info("CustomLevelActivity", "请求网络拜访数据" + pageNum);
            HttpClient httpClient = SOSApplication.getAppManager();
            RequestParams params = new RequestParams();
            params.put("downlinkReqStr", jo.toString());
            requestTask = httpClient.post(getApplicationContext(), ApiUrls.getDownlinkUrl(), params,
                    new CustomLevelResponseHandler(this));
        } else {
            // When offline, the next ten stored rows are shown instead and reported with message
            // 3.
            loadFromDb(3);
        }
    }

    /**
     * Created at construction, so it exists before any database or server load posts to it.
     */
    public Handler handler = new CustomLevelHandler(this);
    /**
     * Empty until initView reads the intent extra. It is used both in the request and as the
     * filter for the table queries.
     */
    private String typeLevel = "";

    void loadFromDb(int mes) {
        // The page size and offset are appended to the orderBy text, so the query ends in ORDER BY
        // id LIMIT 10 OFFSET n. With dbOffset 2, rows 21 to 30 are read.
        Cursor result = localDb.query("ixnofen_custom_level_tb",
                null,
                "custLevel=?", new String[]{typeLevel}, null, null,
                "id limit " + 10 + " offset " + dbOffset * 10);
        // Advanced straight after the query, so the next call reads the following ten rows whether
        // or not this page was full.
        dbOffset = dbOffset + 1;

        ArrayList<Customer> allCus = new ArrayList<>();
        // A page with fewer than ten rows sends 4 first. Every page then sends its customers
        // under the caller's code.
        if (result.getCount() < 10) {
            handler.sendEmptyMessage(4);
        }
        {
            // move(1) steps to the next row. The loop ends once the cursor is past the last row,
            // and an empty cursor skips the loop entirely.
            result.moveToFirst();
            while (!result.isAfterLast()) {
                Customer tempCus = new Customer();
                // code.
                tempCus.setName(result.getString(result
                        .getColumnIndex("custCode")));
                tempCus.setLevel(result.getString(result.getColumnIndex("custLevel")));
                String temp = result.getString(result.getColumnIndex("rescentVisit"));
                // A visit count that fails the numeric check leaves the customer's visit count
                // unset.
                if (isNumeric(temp)) {
                    tempCus.setVisitNum(Integer.parseInt(temp));
                }
                allCus.add(tempCus);
                result.move(1);
            }
            if (result != null) {
                result.close();
            }
            // Message 4 for a short page is queued before this data message, so the handler
            // receives them in that order.
            Message msg = handler.obtainMessage();
            msg.what = mes;
            msg.obj = allCus;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void initView() {
        // The level must be set before the first request below, which puts it in the request and
        // uses it as the query filter.
        typeLevel = getIntent().getStringExtra("typeLevel");

        // The database must be open before requestLevelList runs, because that method calls
        // loadFromDb straight away when offline.
        localDb = DbOperator.getInstance(this);
        listView = (ListView) findViewById(R.id.table_listview);
        inflater = getLayoutInflater();
        levelAdapter = new CustomerAdapter3(inflater, levelCustomers);
        findViewById(R.id.top_left_imgBtn).setOnClickListener(this);
        // 上一次更新时间
        lastUpdateView = (TextView) findViewById(R.id.table_lastupdate_time);
        View footView = inflater.inflate(R.layout.custom_tab_foot, null);
        // The footer is added before setAdapter, which older Android releases require.
        listView.addFooterView(footView);
        moreButton = (Button) footView.findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        listView.setAdapter(levelAdapter);
        listView.setOnItemClickListener(new CustomLevelItemClickListener(this));
        JsonObject2 obj = new JsonObject2();
        try {
            obj.put("type", "custLevelList");
            obj.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
            obj.put("lastUpdateTime", "");
            // pageNum is still 0 here; requestLevelList overwrites it with 1 before sending.
            obj.put("pageNum", pageNum + "");
            obj.put("custLevel", typeLevel);
            requestLevelList(obj);
        } catch (JsonException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initData() {


    }

    @Override
    public void addToShared(String key, String value) {
        // Every key goes into the private preferences file "PIE", and commit writes synchronously.
        SharedPreferences shared = getSharedPreferences("PIE", MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(key, value);
        edit.commit();
    }

    @Override
    public String getShared(String key) {
        SharedPreferences shared = getSharedPreferences("PIE", MODE_PRIVATE);
        // A missing key reads as an empty string.
        return shared.getString(key, "");
    }

    final void parseResponse(String response) {
        try {
            JsonObject2 obj = new JsonObject2(response);
            // 直接把消息时间,保存下,由服务器就想要下来.
            addToShared("customLevelLastTime", obj.getString("lastUpdateTime"));
            JsonArray array = obj.getJsonArray("data");
            // 不足一页时通知已无更多数据
            if (array.length() < 20) {
                handler.sendEmptyMessage(4);
            }
            // 第一页时清除本地该等级的旧数据
            if (pageNum == 1) {
                localDb.delete("ixnofen_custom_level_tb", "custLevel=?", new String[]{typeLevel});
                dbOffset = 0;
            }
            ArrayList<Customer> customers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JsonObject2 object = array.getJsonObject(i);
                Customer customer = new Customer();
                customer.setName(object.getString("custCode"));
                customer.setLevel(object.getString("custLevel"));
                String visit = object.getString("rescentVisit");
                if (visit != null && !visit.isEmpty() && isNumeric(visit)) {
                    customer.setVisitNum(Integer.parseInt(visit));
                }
                customers.add(customer);
                ContentValues values = new ContentValues();
                values.put("custCode", customer.getName());
                values.put("custLevel", customer.getLevel());
                values.put("rescentVisit", customer.getVisitNum());
                localDb.insert("ixnofen_custom_level_tb", null, values);
            }
            // This is integer division: 20 rows add 2 database pages, 15 rows add 1 and 9 rows add
            // none. Database paging therefore skips only whole groups of ten rows that were
            // already shown.
            dbOffset = dbOffset + customers.size() / 10;
            // 将拿到的数值,给传输到handler中
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = customers;
            handler.sendMessage(msg);
        } catch (JsonException e) {
            // On malformed JSON, the next stored page is shown instead and reported with message
            // 2.
            loadFromDb(2);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestTask != null) {
            // cancel(true) allows a running request to be interrupted. The database is closed
            // afterwards.
            requestTask.cancel(true);
            requestTask = null;
        }
        localDb.close();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_custom_rating_tab;
    }

    /**
     * 功能：检测字符串是否为数字
     *
     * @param str 源字符
     * @return true为数字
     */
    public static boolean isNumeric(String str) {
        // [0-9]* accepts only plain digits without a sign, and it also matches the empty string.
        // For example, "-3" gives false and "" gives true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
