/*
 * Deprecated order screen that lists orders with totals and offers a period menu and a sort menu
 * through a pop-up fragment. onCreate wires the list and filter views and fetches the first page.
 * loadOrders posts the output of buildRequestParams, and handleResponse maps each returned order,
 * with an optional nested per-customer list, into an OrderSummary row. typeIndex picks both the
 * service name sent to the server and the adapter class that renders rows. Menu picks come back
 * through onItemsSelected, which records the chosen index in sortIndexes and hands the key to
 * applySort to update queryType and the header labels.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.EntityListAdapter;
import com.talnodex.adapter.OrderAdapter;
import com.talnodex.adapter.OrderListAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.OrderCustomerItem;
import com.talnodex.entity.OrderPage;
import com.talnodex.entity.OrderSummary;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OrderManageActivity extends FragmentActivity implements View.OnClickListener , PopMenuSelectCallback {
	private TextView backButton;

	private TextView orderCountView;
	private TextView totalNumberView;
	private TextView totalMoneyView;
	private ClassicLoadMoreListView listView;
	private EntityListAdapter adapter;
	private List<OrderSummary> orders;
	private OrderPage summary;

	JSONObject requestParams;

	/**
	 * The open pop-up fragment and the last transaction used for it. popMenuFragment is non-null
	 * exactly while showPopMenu has a menu open, and dismissPopMenu clears it.
	 */
	private FragmentTransaction transaction;
	private PopMenuFragment popMenuFragment;

	private ImageView rightIcon;

	private LinearLayout customerSortLayout;
	private LinearLayout middleSortLayout;
	private LinearLayout filterLayout;

	private LinearLayout topSortLayout;
	private TextView customerSortText;
	private TextView middleSortText;
	/**
	 * Overlay made visible while a menu is open and hidden again by dismissPopMenu.
	 */
	private View maskView;

	public int selectedPosition = 0;

	public int pageSize = 10;
	public int pageIndex = 1;

	/**
	 * Period keys; each is the value the period menu returns and, through applySort, becomes the
	 * queryType sent to the server.
	 */
	private String keyLatest = "latest";
	private String keyToday = "today";
	private String keyYesterday = "yestoday";
	private String keyThisWeek = "thisweek";
	private String keyThisMonth = "thismonth";
	private String keyThisQuarter = "thisquarter";

	/**
	 * Sort keys returned by the sort menu; applySort also stores them in queryType.
	 */
	private String  keySortByMoney= "sortByMoney";
	private String  keySortByTime = "sortByTIme";


	private ArrayList<MenuItem> latestMenuItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> sortMenuItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> orderTypeMenuItems = new ArrayList<MenuItem>();

	/**
	 * Single-slot list that holds the row to preselect. The same list is the default selection for
	 * both the period menu and the sort menu, and onItemsSelected overwrites slot 0.
	 */
	private ArrayList<Integer> sortIndexes = new ArrayList<Integer>();
	{
		// Menu entries are listed in display order; positions 0 to 5 of the period entries are the
		// indexes onItemsSelected stores for their keys.
		latestMenuItems.add(new MenuItem(false, "最近更新",keyLatest, null));
		latestMenuItems.add(new MenuItem(false, "今日",keyToday, null));
		latestMenuItems.add(new MenuItem(false, "昨日",keyYesterday, null));
		latestMenuItems.add(new MenuItem(false, "本周",keyThisWeek, null));
		latestMenuItems.add(new MenuItem(false, "本月",keyThisMonth, null));
		latestMenuItems.add(new MenuItem(false, "本季度",keyThisQuarter, null));
		sortMenuItems.add(new MenuItem(false, "按金额排序", keySortByMoney, null));
		sortMenuItems.add(new MenuItem(false, "按时间排序", keySortByTime, null));
		orderTypeMenuItems.add(new MenuItem(false, "订单列表-全部", keySortByMoney, null));
		orderTypeMenuItems.add(new MenuItem(false, "订单列表-人员", keySortByTime, null));
		orderTypeMenuItems.add(new MenuItem(false, "订单列表-产品", keySortByMoney, null));
		orderTypeMenuItems.add(new MenuItem(false, "订单列表-客户", keySortByTime, null));
		sortIndexes.add(0);
	}

	/**
	 * Starts at 2, which equals employeeType, so the request type is serviceNames[2] and the first
	 * page gets an OrderAdapter. Values must stay within 0 to 4 to index serviceNames.
	 */
	private int typeIndex =2;

	/**
	 * Named positions in serviceNames, in the same order as the array; for example productType 3
	 * selects the product list service.
	 */
	private int latestType = 0;
	private int allType =1;
	private int employeeType =2;
	private int productType = 3;
	private int customerType = 4;

	private String[] serviceNames = {"v43OrderListLatestService", "v43OrderListAllService","v43OrderListEmployeeService", "v43OrderListProductService", "v43OrderListCustomerService"};

	/**
	 * Period sent as queryType; it starts as the this-quarter key and is replaced by whatever key
	 * applySort receives.
	 */
	private String queryType = keyThisQuarter;
	private String sortField = "money";
	private String sortOrder = "desc";

	Handler handler = new OrderManageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_manage);

		initViews();

		loadOrders();
	}

	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);

		orderCountView = (TextView) findViewById(R.id.order_count);
		totalNumberView = (TextView) findViewById(R.id.total_number);
		totalMoneyView = (TextView) findViewById(R.id.total_money);


		listView = (ClassicLoadMoreListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.initLoadMore();
		// Load-more and item clicks are delegated to listener objects that are given this
		// activity.
		listView.setOnMoreRefreshListener(new OrderManageLoadListener(this));
		listView.setOnItemClickListener(new OrderManageItemClickListener(this));

		initFilterViews();
	}

	/**
	 * 初始化过滤排序视图
	 */
	private void initFilterViews() {
		// Each header, the overlay and the top-right icon send clicks to onClick, which dispatches
		// on the view id.
		customerSortLayout = (LinearLayout) findViewById(R.id.ll_sort_customer);
		customerSortLayout.setOnClickListener(this);

		middleSortLayout = (LinearLayout) findViewById(R.id.ll_sort_middle);
		middleSortLayout.setOnClickListener(this);

		filterLayout = (LinearLayout) findViewById(R.id.ll_filter_order);
		filterLayout.setOnClickListener(this);

		topSortLayout = (LinearLayout) findViewById(R.id.ll_sort_top);
		topSortLayout.setOnClickListener(this);

		customerSortText = (TextView) findViewById(R.id.tv_sort_customer);
		middleSortText = (TextView) findViewById(R.id.tv_sort_middle);

		maskView = findViewById(R.id.sift_zhezhao);
		maskView.setOnClickListener(this);

		rightIcon = (ImageView)findViewById(R.id.iv_top_right);
		rightIcon.setOnClickListener(this);
	}

	/**
	 * 设置排序标签的颜色和箭头（选中时为红色向上箭头）
	 */
	private void setSortArrow(TextView aView, boolean up) {
		Drawable drawable;
		// Selected state uses the red up icon and red text; unselected state uses the down icon
		// and the normal tab text colour.
		if (up) {
			drawable= getResources().getDrawable(R.drawable.public_icon_redup);
			aView.setTextColor(getResources().getColor(R.color.main_red));
		} else {
			drawable= getResources().getDrawable(R.drawable.temp_down);
			aView.setTextColor(getResources().getColor(R.color.tabbar_text_normal));
		}
		if (drawable != null)
		{
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size before it is attached on the right.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			aView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * 显示弹出菜单，同名菜单已显示时则关闭
	 *
	 * @param name : 名字
	 * @param defaultSelectedIndices : 默认选中的项
	 */
	private void showPopMenu(ArrayList<MenuItem> menuItems, int type, SparseArray<Integer> lastSelect, String name, ArrayList<Integer> defaultSelectedIndices, int requestingCode) {
		// A repeated tap closes the menu when the shown fragment's title equals name. Both headers
		// pass "sort", so this check does not distinguish the period menu from the sort menu.
		if (popMenuFragment != null && name.equals(popMenuFragment.getTitle()))
		{
			dismissPopMenu();
		}
		else {
			// Any other open menu is closed first through dismissPopMenu, which also resets both
			// header arrows to their unselected state.
			if (popMenuFragment != null)
			{
				dismissPopMenu();
			}

			// A fresh fragment is loaded with the menu data, default selection and this activity
			// as listener, then placed in the popFragment container. commitAllowingStateLoss lets
			// the commit run even after state has been saved, at the cost of possibly losing the
			// change on restore.
			transaction = getSupportFragmentManager().beginTransaction();
			//设置自定义动画
			transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);

			//如果筛选界面不为空，先销毁
			if (popMenuFragment != null)
			{
				transaction.remove(popMenuFragment);
				popMenuFragment = null;
			}
			popMenuFragment = PopMenuFragment.getInstance();
			popMenuFragment.setMenuData(menuItems, type, lastSelect, name, requestingCode);
			// The null is cast so the call resolves to the ArrayList<Integer> parameter type.
			if (defaultSelectedIndices == null) {
				popMenuFragment.setDefaultSelection((ArrayList<Integer>) null);
			}
			else {
				popMenuFragment.setDefaultSelection(defaultSelectedIndices);
			}
			popMenuFragment.setSelectListener(this);
			transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
			maskView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always resets both header arrows. When a menu is open it removes the fragment, hides the
	 * overlay and clears popMenuFragment, then returns true; it returns false when no menu was
	 * open. clearInstance is the counterpart of the getInstance call in showPopMenu.
	 */
	private boolean dismissPopMenu() {
		setSortArrow(customerSortText, false);
		setSortArrow(middleSortText, false);
		if (popMenuFragment !=null) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(popMenuFragment).commitAllowingStateLoss();
			maskView.setVisibility(View.GONE);
			PopMenuFragment.clearInstance();
			popMenuFragment = null;
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.go_back) {
			finish();
		} else if (id == R.id.show_more_layout) {
			startActivity(new Intent(this, OrderListMoreActivity.class));
		} else if (id == R.id.iv_top_right) {
			showToast("新增订单");
		} else if (id == R.id.ll_sort_customer) {
			// The arrow is turned up before showPopMenu. If that call ends up closing the menu,
			// dismissPopMenu turns both arrows back down, so repeated taps toggle the arrow
			// together with the menu.
			setSortArrow(customerSortText, true);
			// Period menu; type 1 and request code 1 are passed through to the fragment, and
			// sortIndexes supplies the preselected row.
			showPopMenu(latestMenuItems, 1, null, "sort", sortIndexes ,1);
		} else if (id == R.id.ll_sort_middle) {
			setSortArrow(middleSortText, true);
			showPopMenu(sortMenuItems, 1, null, "sort", sortIndexes, 1);
		} else if (id == R.id.ll_filter_order) {
			showToast("筛选");
		}
	}

	/**
	 * 订单列表
	 *
	 */
	public String buildRequestParams(int pagesize) {
		// Builds the request body afresh on each call and also keeps it in requestParams. Only
		// type, queryType, account, enterprise code, page size and pageIndex vary. Begin and end
		// times, the filters including employeeCodes, and orderField and orderType are sent empty,
		// with querySelf "0". In the initial state this yields type serviceNames[2], queryType
		// "thisquarter" and pageIndex 1. A JSONException is printed and the partly filled object
		// is still returned.
		requestParams = new JSONObject();
		try {
			requestParams.put("type", serviceNames[typeIndex]);
			requestParams.put("deviceId",
					PreferenceHelper.getCurrentAccountFromContext(this));
			requestParams.put("entCode", PreferenceHelper.getEntCode());
            requestParams.put("queryType", queryType);
			requestParams.put("beginTime", "");
			requestParams.put("endTime", "");
			requestParams.put("querySelf","0");
			requestParams.put("examineStatus", "");
			requestParams.put("custLevels", "");
			requestParams.put("customerCodes", "");
			requestParams.put("deptCodes", "");
			requestParams.put("employeeCodes", "");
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
		// The JSON body is sent as the single form field downlinkReqStr through the application's
		// shared manager, with a response handler that is given this activity.
		RequestParams rp = new RequestParams("downlinkReqStr", buildRequestParams(pageSize));
		SOSApplication.getAppManager().post(this,ApiUrls.getDownlinkUrl(), rp, new OrderManageResponseHandler(this));
	}

	/**
	 * Shows the raw response as a toast and logs it before parsing. Only result "0" with data
	 * other than "[]" fills the list; otherwise desc is shown, which is empty text when absent.
	 * data must be an object that holds a jsonData array, or a JSONException is printed and
	 * nothing changes.
	 */
	void handleResponse(String response)
	{
		showToast(response);
		Logger.info("OrderManageActivity", response);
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
						orders = new ArrayList<OrderSummary>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemObj = new JSONObject(jsonArray.get(i).toString());

                            // Every top-level field is optional: a missing key leaves the default
                            // "" (or 0 for orderSumMoney), so one OrderSummary shape covers items
                            // carrying any subset of these keys.
                            String orderId = ""; String orderCode = ""; String employeeCode = ""; String employeeName = "";
                            String customerCode = ""; String customerName = ""; String createTime = ""; String lastUpdateTime = ""; int orderSumMoney = 0;
                            String custLevels = ""; String examineStatus = ""; String hasGift = ""; String hasDiscount = ""; String orderCount = "";
                            String totalMoney = ""; String productCount = ""; String total = "";

                            if(itemObj.has("orderId")){
                                orderId = itemObj.getString("orderId");
                            }
                            if(itemObj.has("orderCode")){
                                orderCode = itemObj.getString("orderCode");
                            }
                            if(itemObj.has("employeeCode")){
                                employeeCode = itemObj.getString("employeeCode");
                            }
                            if(itemObj.has("employeeName")){
                                employeeName = itemObj.getString("employeeName");
                            }
                            if(itemObj.has("customerCode")){
                                customerCode = itemObj.getString("customerCode");
                            }
                            if(itemObj.has("customerName")){
                                customerName = itemObj.getString("customerName");
                            }
                            if(itemObj.has("createTime")){
                                createTime = itemObj.getString("createTime");
                            }
                            if(itemObj.has("lastUpdateTime")){
                                lastUpdateTime = itemObj.getString("lastUpdateTime");
                            }
                            if(itemObj.has("orderSumMoney")){
                                // optInt yields 0 when the value is not numeric instead of
                                // throwing.
                                orderSumMoney = itemObj.optInt("orderSumMoney");
                            }
                            if(itemObj.has("custLevels")){
                                custLevels = itemObj.getString("custLevels");
                            }
                            if(itemObj.has("examineStatus")){
                                examineStatus = itemObj.getString("examineStatus");
                            }
                            if(itemObj.has("hasGift")){
                                hasGift = itemObj.getString("hasGift");
                            }
                            if(itemObj.has("hasDiscount")){
                                hasDiscount = itemObj.getString("hasDiscount");
                            }
                            if(itemObj.has("orderCount")){
                                orderCount = itemObj.getString("orderCount");
                            }

                            if(itemObj.has("totalMoney")){
                                totalMoney = itemObj.getString("totalMoney");
                            }

                            if(itemObj.has("productCount")){
                                productCount = itemObj.getString("productCount");
                            }

                            // The nested data value is first read as text only to test whether it
                            // is empty; if it is absent ("") or "[]", customerItems stays null.
                            if(itemObj.has("data")){
                                total = itemObj.get("data").toString();
                            }

                            List<OrderCustomerItem> customerItems = null;
                            if(!"".equals(total) && !"[]".equals(total)){
                                if(itemObj.has("data")) {
                                    // Nested entries are read with getString and getInt, so each
                                    // must carry customerCode, customerName, orderSumAmount and
                                    // productCount. Otherwise the whole response is dropped
                                    // through the catch below.
                                    JSONArray jsonDetailArray = itemObj.getJSONArray("data");
                                    if (jsonDetailArray != null && jsonDetailArray.length() > 0) {
                                        customerItems = new ArrayList<>();
                                        for (int j = 0; j < jsonDetailArray.length(); j++) {
                                            JSONObject detailItemObj = new JSONObject(jsonDetailArray.get(j).toString());
                                            String deCustomerCode = detailItemObj.getString("customerCode");
                                            String deCustomerName = detailItemObj.getString("customerName");
                                            int orderSumAmount = detailItemObj.getInt("orderSumAmount");
                                            int dproductCount = detailItemObj.getInt("productCount");

                                            OrderCustomerItem item = new OrderCustomerItem();
                                            item.setCustomerCode(deCustomerCode);
                                            item.setCustomerName(deCustomerName);
                                            item.setOrderSumAmount(orderSumAmount);
                                            item.setProductCount(dproductCount);
                                            customerItems.add(item);
                                        }
                                    }
                                }
                            }




                            // orderSumMoney is stored as text, so 0 becomes "0"; the attached
                            // customer list may be null.
                            OrderSummary os = new OrderSummary();
                            os.setDataList(customerItems);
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
                            os.setProductCount(productCount);
                            os.setTotalMoney(totalMoney);
                            os.setProductCount(productCount);

							orders.add(os);

						}
						if(orders.size() > 0){
							// The adapter class is chosen once, from typeIndex at the first
							// successful page. Employee, product and customer types use
							// OrderAdapter; latest and all use OrderListAdapter. Later pages are
							// appended with addEntities whatever typeIndex is by then.
							if (adapter == null) {
                                if(typeIndex == employeeType || typeIndex == productType || typeIndex == customerType){
                                    adapter = new OrderAdapter(this, orders);
                                }else if(typeIndex == latestType || typeIndex == allType){
                                    adapter = new OrderListAdapter(this, orders);
                                }
							} else {
								adapter.addEntities(orders);
							}

							// summary is a new OrderPage for each response and receives only this
							// page's orders. The three labels read their totals from it, and both
							// count labels show getTotalCount.
							summary.setOrderList(orders);
							adapter.notifyDataSetChanged();
							// setAdapter is repeated on each page, so setSelection restores
							// selectedPosition, which is 0 (the top) by default.
							listView.setAdapter(adapter);
							listView.setSelection(selectedPosition);
							orderCountView.setText("总数量：" + summary.getTotalCount());
							totalNumberView.setText("订单数：" + summary.getTotalCount());
							totalMoneyView.setText("总金额："  + summary.getTotalOrderMoney());
						}else{
							listView.stopLoadMore();
						}

					} else {
						// An empty jsonData array only stops the load-more indicator.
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

	/**
	 * Any selection first closes the menu. Only menus named "sort" whose result list has exactly
	 * two entries are handled, with the chosen key at position 1. The period chain maps keys to
	 * indexes 0 to 5 and sends any other key to 0; the sort chain then overwrites that for sort
	 * keys. Example: keySortByTime matches no period key, so it is set to 0 and then to 1 by the
	 * second chain.
	 */
	@Override
	public void onItemsSelected(ArrayList items, String menuName, int tagValue) {
		dismissPopMenu();
		if (menuName.equals("sort") && (items.size() == 2)) {
			String item = ((String)items.get(1)).toString();
			if (item.equals(keyLatest)) {
			    sortIndexes.set(0, 0);
			}
			else if (item.equals(keyToday)) {
			    sortIndexes.set(0, 1);
			}
			else if (item.equals(keyYesterday)) {
			    sortIndexes.set(0, 2);
			}
			else if (item.equals(keyThisWeek)) {
			    sortIndexes.set(0, 3);
			}
			else if (item.equals(keyThisMonth)) {
				sortIndexes.set(0, 4);
			}
			else if (item.equals(keyThisQuarter)) {
				sortIndexes.set(0, 5);
			}
			else{
				sortIndexes.set(0, 0);
			}

			if (item.equals(keySortByMoney)) {
				sortIndexes.set(0, 0);
			}
			else if (item.equals(keySortByTime)) {
				sortIndexes.set(0, 1);
			}
			applySort(item);
		}
	}

	/**
	 * Left empty: this screen acts only on onItemsSelected.
	 */
	@Override
	public void onIndicesSelected(ArrayList<Integer> indices, int tagValue) {

	}

	/**
	 * Stores the chosen key as queryType whichever menu it came from, so a sort key such as
	 * "sortByMoney" is also what the next buildRequestParams sends. Period keys then relabel the
	 * customer header, sort keys relabel the middle header, and an unknown key changes no label.
	 * The new value only reaches the server on the next loadOrders call.
	 */
	private void applySort(String item) {
		queryType = item;

		if (item.equals(keyLatest)) {
			customerSortText.setText("最近更新");
		}
		else if (item.equals(keyToday)) {
			customerSortText.setText("今日");
		}
		else if (item.equals(keyYesterday)) {
			customerSortText.setText("昨日");
		}
		else if (item.equals(keyThisWeek)) {
			customerSortText.setText("本周");
		}
		else if (item.equals(keyThisMonth)) {
			customerSortText.setText("本月");
		}
		else if (item.equals(keyThisQuarter)) {
			customerSortText.setText("本季度");
		}

		else if (item.equals(keySortByMoney)) {
			middleSortText.setText("按金额排序");
		}else if(item.equals(keySortByTime)){
			middleSortText.setText("按时间排序");
		}
		showToast(item + "排序执行" + queryType);
	}
}
