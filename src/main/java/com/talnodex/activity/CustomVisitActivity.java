/*
 * Shows a paged list of customers visited in the current week or month, filtered by a customer
 * level and a visit-count bucket taken from the launching Intent. initView reads the extras and
 * sends the first request through requestPage, which raises pageNum and posts the query.
 * parseResponse turns a server page into Customer objects, refreshes the local
 * ixnofen_custom_visit_tb cache and hands the list to handler as message 1. When offline, or when
 * a response cannot be parsed, sendCachedList instead reads the next 20 cached rows and sends them
 * as message 3 or 2. Message 4 accompanies any page shorter than 20 rows, and the footer's more
 * button repeats the request for the following page.
 */
package com.talnodex.activity;

import android.content.ContentValues;
import android.content.Intent;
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

import com.talnodex.adapter.CustomerListAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.Customer;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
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
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

@Deprecated
public class CustomVisitActivity extends BaseActivity implements
		View.OnClickListener {
	// 定义一个Adapter适配器
	CustomerListAdapter adapter;
	// 创建一个LayoutInflater对象
	private LayoutInflater inflater;
	// 创建一个ListView对象
	private ListView listView;
	// 创建存储对象
	List<Customer> customers = new ArrayList<Customer>();
	// 数据库
	private DbOperator dbHelper;
	// 请求
	private RequestHandle requestTask;

	private TextView lastUpdateText;
	Button moreButton;
	// 类型
	private String visitType = "visitCountListWeek";
	// 拜访数
	private String visitNum = "zero";
	// 客户分级
	private String custLevel = "未分级";
	// 页码
	private int pageNum = 0;
	// 页偏移量
	private int pageOffset = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void addToShared(String key, String value) {
		// Uses the same "PIE" preferences file as the pie chart activity, so keys written here
		// share that store.
		SharedPreferences sp = getSharedPreferences("PIE", MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	@Override
	public String getShared(String key) {
		SharedPreferences sp = getSharedPreferences("PIE", MODE_PRIVATE);
		return sp.getString(key, "");
	}

	@Override
	public void initData() {
		customers = new ArrayList<Customer>();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgress("请稍候…", "正在刷新数据…");
	}

	@Override
	public void initView() {
		// 初始化DbHelper
		dbHelper = DbOperator.getInstance(this);
		listView = (ListView) findViewById(R.id.table_listview);
		inflater = getLayoutInflater();
		adapter = new CustomerListAdapter(inflater, customers);

		findViewById(R.id.top_left_imgBtn).setOnClickListener(this);
		// 添加页脚
		View footView = inflater.inflate(R.layout.custom_tab_foot, null);
		// The footer holding the more button is added before setAdapter, which older Android
		// versions require for footers.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CustomVisitItemClickListener(this));
		lastUpdateText = (TextView) findViewById(R.id.table_lastupdate_time);
		moreButton = (Button) footView.findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		// 获得从外界传递的数据
		Intent intent = getIntent();
		// The type, level and visit-count extras drive both the title and every later request,
		// while newDate is only displayed.
		visitType = intent.getStringExtra("type");
		TextView titleText = (TextView) findViewById(R.id.gray_sort_list_gray);
		if (visitType.equals("visitCountListWeek")) {
			titleText.setText("本周被拜访");
		} else {
			titleText.setText("本月被拜访");
		}
		custLevel = intent.getStringExtra("custLevel");
		visitNum = intent.getStringExtra("visitNum");
		lastUpdateText.setText("统计时间:" + intent.getStringExtra("newDate"));

		JsonObject2 requestJson = new JsonObject2();
		try {
			requestJson.put("type", visitType);
			requestJson.put("deviceId",
					PreferenceHelper.getCurrentAccountFromContext(this));
			requestJson.put("lastUpdateTime", "");
			requestJson.put("custLevel", custLevel);
			requestJson.put("visitNum", visitNum);
			requestPage(requestJson);
		} catch (JsonException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求分页数据
	 */
	public void requestPage(JsonObject2 requestJson) throws JsonException {
		// 判断是否有网络
		if (TimeUtils.isNetworkAvailable(this)) {
			// pageNum rises only on the network path, so offline reads leave the server page count
			// unchanged.
			pageNum += 1;

			requestJson.put("pageNum", pageNum + "");

			// 异步请求返回
			HttpClient client = SOSApplication.getAppManager();

			RequestParams params = new RequestParams();

			params.put("downlinkReqStr", requestJson.toString());

			// The handle is kept so onDestroy can cancel a request still in flight.
			requestTask = client.post(
					getApplicationContext(), ApiUrls.getDownlinkUrl(), params,
					new CustomVisitResponseHandler(this));
		} else {
			// 从本机数据库取出数据
			sendCachedList(3);
		}
	}

	/**
	 * 解析返回的字符
	 */
	final void parseResponse(String reponse) {
		// Any JsonException, including a missing key, falls back to the cache with message 2.
		try {
			JsonObject2 responseJson = new JsonObject2(reponse);
			// lastUpdateTime arrives as epoch milliseconds in a string and is stored as MM-dd
			// HH:mm under customVisitLastTime. An empty value leaves the stored time unchanged.
			String lastUpdateTime = responseJson.getString("lastUpdateTime");
			if (!lastUpdateTime.equals("")) {
				addToShared(
						"customVisitLastTime",
						dateFormat.format(new Date(Long
								.parseLong(lastUpdateTime))));
			}
			JsonArray data = responseJson.getJsonArray("data");

			// 如果少于20条，就隐藏更多按钮
			if (data.length() < 20) {
				// A short page means there is nothing more to fetch, so message 4 goes out before
				// the list itself.
				handler.sendEmptyMessage(4);
			}
			// Only the first page clears the cache for this filter, so later pages append to the
			// rows already stored.
			if (pageNum == 1) {
				// Maps the word form of visitNum to the integer stored in the cache, with any
				// unrecognised word falling back to 0.
				String visitNumInt = "0";
				if (visitNum.equals("zero"))
					visitNumInt = "0";
				else if (visitNum.equals("one"))
					visitNumInt = "1";
				else if (visitNum.equals("two"))
					visitNumInt = "2";
				else if (visitNum.equals("three"))
					visitNumInt = "3";
				else if (visitNum.equals("four"))
					visitNumInt = "4";
				// 将本地数据库中本页面信息删除，重新更新
				if (custLevel.equals("")) {
					// 只是更改拜访次数
					if (visitNumInt.equals("4")) {
						// With an empty custLevel the level condition is dropped. Bucket four
						// deletes every row with four or more visits, matching the >= used when
						// reading.
						dbHelper.execSqlWithArgs(
								"delete from ixnofen_custom_visit_tb where custType=?  and visitNum>=? ",
								new Object[] { visitType,
										Integer.parseInt(visitNumInt), });
					} else {
						dbHelper.execSqlWithArgs(
								"delete from ixnofen_custom_visit_tb where custType=?  and visitNum=? ",
								new Object[] { visitType,
										Integer.parseInt(visitNumInt), });
					}

				} else {
					// 更改分级
					if (visitNumInt.equals("4")) {
						// With a level given, only that level's rows for this type and count are
						// removed.
						dbHelper.execSqlWithArgs(
								"delete from ixnofen_custom_visit_tb where custType=? and custLevel=? and visitNum>=? ",
								new Object[] { visitType, custLevel, Integer.parseInt(visitNumInt), });
					} else {
						dbHelper.execSqlWithArgs(
								"delete from ixnofen_custom_visit_tb where custType=? and custLevel=? and visitNum=? ",
								new Object[] { visitType, custLevel, Integer.parseInt(visitNumInt), });
					}
				}
				System.out.println("删除数据库数据" + 0);
			}

			List<Customer> addedCustomers = new ArrayList<Customer>();
			// Each row is both shown and inserted into the cache, with the current visitType as
			// custType. visitNum comes back as a string and is parsed to an int.
			for (int i = 0; i < data.length(); i++) {
				JsonObject2 jsonObject = data.getJsonObject(i);
				Customer customer = new Customer();
				customer.setName(jsonObject.getString("custCode"));
				customer.setLevel(jsonObject.getString("custLevel"));
				customer.setVisitNum(Integer.parseInt(jsonObject
						.getString("visitNum")));
				customer.setLastVisitDate(jsonObject.getString("lastVisitTime"));
				addedCustomers.add(customer);
				// 将剩下数据插入数据库
				ContentValues values = new ContentValues();
				values.put("custCode", customer.getName());
				values.put("custType", visitType);
				values.put("custLevel", customer.getLevel());
				values.put("visitNum", customer.getVisitNum());
				values.put("lastVisitTime", customer.getLastVisitDate());
				dbHelper.insert("ixnofen_custom_visit_tb", null, values);
				System.out.println("插入数据库" + i);
			}
			// 本地分页从已取得的服务器页之后接着取
			pageOffset = pageNum;

			// pageOffset now equals pageNum, so a later cached read skips the rows of pages
			// already fetched: after server pages 1 and 2 it starts at row 41. The list then goes
			// to handler as message 1.
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = addedCustomers;
			handler.sendMessage(message);
		} catch (JsonException e) {
			// 解析错误，去数据库取
			sendCachedList(2);
			e.printStackTrace();
		}
	}

	/**
	 * 从本机数据库读取并发送给界面
	 *
	 * @param what 消息类型
	 */
	void sendCachedList(int what) {

		Cursor cCursor = null;
		// A null visitNum, as when the extra is absent, is read as bucket 0.
		String visitNumInt = "0";
		if (visitNum != null) {
			if (visitNum.equals("zero"))
				visitNumInt = "0";
			else if (visitNum.equals("one"))
				visitNumInt = "1";
			else if (visitNum.equals("two"))
				visitNumInt = "2";
			else if (visitNum.equals("three"))
				visitNumInt = "3";
			else if (visitNum.equals("four"))
				visitNumInt = "4";
		}
		String statement = "";
		// Single quotes in type and level are doubled so that they stay inside the SQL string
		// literals. Rows are ordered by id and read 20 at a time from pageOffset*20; for example,
		// pageOffset 2 gives limit 20 offset 40.
		if (custLevel.equals("")) {
			// 转义单引号，避免拼接 SQL 出错
			String safeType = visitType.replace("'", "''");
			if (visitNumInt.equals("4")) {
				statement = "select * from ixnofen_custom_visit_tb where custType='"
						+ safeType
						+ "' and visitNum>="
						+ Integer
								.parseInt(visitNumInt)
						+ " order by id limit "
						+ 20 + " offset " + pageOffset * 20;
				cCursor = dbHelper.rawQuery(statement);

			} else {
				statement = "select * from ixnofen_custom_visit_tb where custType='"
						+ safeType
						+ "' and visitNum="
						+ Integer
								.parseInt(visitNumInt)
						+ " order by id limit "
						+ 20 + " offset " + pageOffset * 20;
				cCursor = dbHelper.rawQuery(statement);

			}
		} else {
			// 转义单引号，避免拼接 SQL 出错
			String safeType = visitType.replace("'", "''");
			String safeLevel = custLevel.replace("'", "''");
			if (visitNumInt.equals("4")) {
				statement = "select * from ixnofen_custom_visit_tb where custType='"
						+ safeType
						+ "' and visitNum>="
						+ Integer
								.parseInt(visitNumInt)
						+ " and custLevel='"
						+ safeLevel
						+ "' order by id limit "
						+ 20
						+ " offset "
						+ pageOffset * 20;
				cCursor = dbHelper.rawQuery(statement);

			} else {
				statement = "select * from ixnofen_custom_visit_tb where custType='"
						+ safeType
						+ "' and visitNum="
						+ Integer
								.parseInt(visitNumInt)
						+ " and custLevel='"
						+ safeLevel
						+ "' order by id limit "
						+ 20
						+ " offset "
						+ pageOffset * 20;
				cCursor = dbHelper.rawQuery(statement);

			}
			System.out.println("查询语句 ：             " + statement);
		}
		// Advanced after the query is built, so the next call reads the following block.
		pageOffset++;
		List<Customer> cachedCustomers = new ArrayList<Customer>();

		// 小于20条就将更多按钮隐藏
		if (cCursor.getCount() < 20) {
			// Fewer than 20 cached rows means this filter's cache is exhausted, so message 4 is
			// sent.
			handler.sendEmptyMessage(4);
		}
		// Columns are looked up by name. A visitNum that is not all digits leaves the Customer's
		// default count in place.
		for (cCursor.moveToFirst(); !cCursor.isAfterLast(); cCursor.moveToNext()) {
			Customer customer = new Customer();
			customer.setName(cCursor.getString(cCursor
					.getColumnIndex("custCode")));
			customer.setLevel(cCursor.getString(cCursor
					.getColumnIndex("custLevel")));
			String changeStr = cCursor.getString(cCursor
					.getColumnIndex("visitNum"));
			if (isNumeric(changeStr))
				customer.setVisitNum(Integer.parseInt(changeStr));
			customer.setLastVisitDate(cCursor.getString(cCursor
					.getColumnIndex("lastVisitTime")));
			cachedCustomers.add(customer);
		}
		if (cCursor != null)
			cCursor.close();
		// The what code tells the handler why the data came from the cache: 3 when offline, 2
		// after a parse error.
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = cachedCustomers;
		handler.sendMessage(message);

	}

	/**
	 * Receives message 1 with a server list, 2 or 3 with a cached list, and 4 when a page is
	 * shorter than 20 rows.
	 */
	public Handler handler = new CustomVisitHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			finish();
			break;
		case R.id.btnMore:
			// Repeats the initial request body. Because requestPage raises pageNum, the server
			// returns the next page, or the cache returns the next block when offline.
			JsonObject2 requestJson = new JsonObject2();
			createProgress("请稍候…", "正在刷新数据…");
			try {
				requestJson.put("type", visitType);
				requestJson.put("deviceId",
						PreferenceHelper.getCurrentAccountFromContext(this));
				requestJson.put("lastUpdateTime", "");
				requestJson.put("custLevel", custLevel);
				requestJson.put("visitNum", visitNum);
				requestPage(requestJson);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending request, then closes the database helper obtained in initView.
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
		dbHelper.close();
	}

	/**
	 * 判断是否是数字
	 */
	public static boolean isNumeric(String str) {
		// The whole string must match and * allows zero digits, so "" counts as numeric while "-1"
		// does not.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_visit_collect_tab;
	}

}
