/*
 * Builds a paged grid of action icons for one customer and routes each tap to its action.
 * createView inflates the layout and calls refreshItems, which orders the menu (buildItems),
 * slices it into pages of eight with indicator dots (buildPages) and installs a new pager adapter.
 * A main-thread PluginChangeEvent for app type 12 reruns that path. setCustomer should run before
 * createView, since buildItems may read the loaded customer and tap handling does. The constructor
 * subscribes the widget to the default EventBus until unregisterEventBus is called.
 */
package com.talnodex.customwidget.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.SelectUsedActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.convertible.CustomerCodeDynamicActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.VisitModuleSettings;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.PromotionModle;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginChangeEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.params.ShareUrlParams;
import com.talnodex.userdefined.photomessage.PhotoMessageActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformWorkWidget implements AdapterView.OnItemClickListener {
	/**
	 * Optional host callback. When set, the cancel area is shown, every tap is reported through
	 * onClick before dispatch, and the contact popup hides the pager first.
	 */
	PerformWorkCallback callback;
	private LinearLayout cancelLayout;
	/**
	 * Read directly by IconGridAdapter to inflate cells and convert dp.
	 */
	Activity activity;
	private ViewPager viewPager;
	/**
	 * Package-visible so PageChangeListener can enable and disable its dots.
	 */
	LinearLayout pointLayout;
	/**
	 * Index of the page on screen, kept by PageChangeListener. onItemClick uses it to pick the
	 * adapter of the tapped grid, and refreshItems resets it to 0.
	 */
	int currentPage = 0;
	/**
	 * One adapter per page, replaced on each buildPages; null until createView has run.
	 */
	private IconGridAdapter[] gridAdapters;
	/**
	 * Full ordered menu. Page adapters hold subList views backed by this list, so edits to its
	 * entries show on the pages, and each structural rebuild is followed by new pages in
	 * refreshItems.
	 */
	private List<HashMap<String,String>> displayItems;
	/**
	 * Parsed menu entries; buildItems removes entries from it as it moves them into displayItems.
	 */
	private List<HashMap<String,String>> superItems;
	private CustomerService customerManager;
	private VisitModuleSettings visitManager;
	private LinearLayout cardLayout;
	private CustomerModle customer;
	private String customerId; // 客户编号
	 /**
	  * Lets unregisterEventBus run more than once while unregistering only the first time.
	  */
	 private boolean registered = false;
	/**
	 * The popup currently shown; the close and dismiss listeners dismiss it and reset this to
	 * null.
	 */
	PopupWindow popupWindow;
	public PerformWorkWidget(Activity activity){
		this.activity = activity;
		this.displayItems = new ArrayList<HashMap<String,String>>();
		customerManager = new CustomerService(SOSApplication.getInstance().getApplicationContext());
		visitManager = 	new VisitModuleSettings(SOSApplication.getInstance().getApplicationContext());
		registerEventBus();
	}
	/**
	 * 注册EventBus
	 */
	private void registerEventBus() {
		registered = true;
		EventBus.getDefault().register(this);
	}

	/**
	 * 反注册EventBus
	 */
	public void unregisterEventBus() {
		if (registered) {
			registered = false;
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * The main-thread delivery matters because refreshItems touches views. Events whose plugin app
	 * type is not 12 are ignored. createView must have run before such an event arrives, since
	 * refreshItems uses the pager.
	 */
	public void onEventMainThread(PluginChangeEvent event) {
		if (event == null || event.getPlugin().getApptype() != 12) {
			return;
		}
		refreshItems();
	}

	private final Object subscriber = new Object() {
		public void onEvent(PluginChangeEvent event) { //该方法同 onEventMainThread(PluginChangeEvent event);
			Logger.debug("PerformWorkView", "插件状态发生了变化");
			refreshItems();
		}
	};


	/**
	 * Loads the customer by code and publishes its code and name to ShareUrlParams, or clears both
	 * when the code is null. In either case the shared point info is reset to null.
	 */
	public void setCustomer(String customerId){
		 this.customerId = customerId;
		 customer = customerManager.getCustomerByCode(customerId);
		 if(customerId!=null){
			 ShareUrlParams.customerCode = customer.getCode();
			 ShareUrlParams.customerName = customer.getName();
		 }else{
			 ShareUrlParams.customerCode = null;
			 ShareUrlParams.customerName = null;
		 }
		 ShareUrlParams.setPointInfo(null);
	}
	/**
	 * Before createView, cancelLayout is still null, so only the reference is stored. After
	 * createView, the cancel area is shown at once.
	 */
	public void setCallback(PerformWorkCallback callback){
		this.callback = callback;
		if (this.cancelLayout != null) {
			this.cancelLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * With a non-null parent, View.inflate attaches the layout and returns parent itself, so the
	 * lookups below search parent's whole tree.
	 */
	public View createView(ViewGroup parent) {
		View view = View.inflate(activity,
				R.layout.perform_work_view_layout, parent);
		cardLayout =  (LinearLayout) view.findViewById(R.id.card_layout);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		pointLayout = (LinearLayout) view.findViewById(R.id.point_layout);
		this.cancelLayout = (LinearLayout) view.findViewById(R.id.perform_view_cancel);
		cancelLayout.setOnClickListener(new CancelClickListener(this));
		
		refreshItems();
		return view;
	}
	
	private void refreshItems() {
		// Reset to 0 because the new adapter starts the pager on its first page, and buildPages
		// enables the dot at currentPage.
		currentPage = 0;
		List<View> pageViews = new ArrayList<View>();
		// Order matters: buildPages slices displayItems, so the list must be complete first.
		buildItems();
		buildPages(pageViews);
		viewPager.setAdapter(new ExpressionPagerAdapter(pageViews));
		// A fresh listener is attached on every refresh; it writes page changes back into
		// currentPage.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

	}
	
	/**
	 * Rebuilds displayItems in a fixed order. The superId 29 entry comes first if it heads the
	 * parsed menu. Ids 41, 52, 1003, 38 and 39 follow in that order when present, then the contact
	 * entry, the remaining menu entries in parsed order, and finally plugin entries. For example,
	 * parsed entries (superId 29), (id 39), (id 7), (id 41) come out as 29, 41, 39, contact, 7,
	 * then plugins.
	 */
	private void buildItems(){
		displayItems.clear();
		superItems = ModuleParser.getCustomerMenu(activity);
		HashMap<String, String> linkmanInfo = ModuleParser.buildItemMap("-2", 
				activity.getResources().getString(R.string.icon_contact_person),
				null,null,null,null);
		//将“开始拜访或者完成拜访”固定放在最前面
		if(superItems.size()>0 && "29".equals(superItems.get(0).get("superId"))){
			// This reads the loaded customer. isVisit true with visit state 1 gives the finish
			// label, and any other combination gives the start label.
			if (customer.isVisit() && customer.getVisitState() == 1) {
				superItems.get(0).put("superName", "完成拜访");
			} else {
				superItems.get(0).put("superName", "开始拜访");
			}
			// The list was just cleared, so this puts the entry first. Removing it from superItems
			// keeps the loop and copy below from adding it again.
			displayItems.add(0,superItems.get(0));
			superItems.remove(0);
		}

		HashMap<String,String> orderMap = null;
		HashMap<String, String> promotionMap = null;
		HashMap<String, String> checkInMap = null;
		HashMap<String, String> inspectionMap = null;
		HashMap<String, String> expenseMap = null;

		// Each remove is paired with i-- so the element that shifts into the removed slot is still
		// examined. If several entries share one of these ids, only the last one found is kept,
		// and the others leave the menu.
		for(int i = 0;i<superItems.size();i++){
			HashMap<String,String> map = superItems.get(i);
			String id =  map.get("id");
			//将订单、促销、签收、巡店、费用移动到“联系人”之前
			if("41".equals(id)){//订单
				superItems.remove(i--);
				orderMap = map;
			}
			if("52".equals(id)){//促销
				superItems.remove(i--);
				promotionMap = map;
			}
			if("1003".equals(id)){//签收
				superItems.remove(i--);
				checkInMap = map;
			}
			if("38".equals(id)){//巡店
				superItems.remove(i--);
				inspectionMap = map;
			}
			if("39".equals(id)){//费用
				superItems.remove(i--);
				expenseMap = map;
			}

		}

		//displayItems按顺序添加条目
		if(orderMap!=null){displayItems.add(orderMap);}//订单
		if(promotionMap!=null){displayItems.add(promotionMap);}//促销
		if(checkInMap!=null){displayItems.add(checkInMap);}//签收
		if(inspectionMap!=null){displayItems.add(inspectionMap);}//巡店
		if(expenseMap!=null){displayItems.add(expenseMap);}//费用

		// The contact entry is always added, after the reordered entries and before the rest of
		// the menu.
		displayItems.add(linkmanInfo);
		for(int i = 0;i<superItems.size();i++){
			HashMap<String,String> map = superItems.get(i);
			displayItems.add(map);
		}

		List<HashMap<String,String>> plugins = ModuleParser.getPluginEntries();
		
		displayItems.addAll(plugins);
	}
	/**
	 * Reloads the customer and relabels the first superId 29 entry in place, then redraws every
	 * page adapter; the pages see the change because they share the same map objects. Every entry
	 * needs a non-null superId for the equals call, and createView must have run so gridAdapters
	 * exists.
	 */
	public void refreshVisitState() {
		customer = customerManager.getCustomerByCode(customerId);
		for(HashMap<String,String> map : displayItems ){
			if(map.get("superId").equals("29")){
				//开始拜访或者完成拜访
				if (customer.isVisit() && customer.getVisitState() == 1) {
					map.put("superName", "完成拜访");
				} else {
					map.put("superName", "开始拜访");
				}
				break;
			}
		}
		for(IconGridAdapter adapter : gridAdapters){
			adapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Splits displayItems into pages of eight by ceiling division. For example, 17 items gives
	 * 17/8 = 2 with remainder 1, so 3 pages of 8, 8 and 1. Each page gets its own grid and adapter
	 * over a subList view, and every grid reports taps to this widget. An empty list gives zero
	 * pages and no adapters.
	 */
	private void buildPages(List<View> pageViews) {

		int pageCount = displayItems.size() / 8;
		if (displayItems.size() % 8> 0){
			pageCount++;
		}
		gridAdapters = new IconGridAdapter[pageCount];
		List<HashMap<String,String>> currentItemList = null;
		for (int i = 0; i < pageCount; ++i) {
			View itemView = View
					.inflate(activity, R.layout.perform_work_item_layout, null);
			ExpandGridView grid = (ExpandGridView) itemView.findViewById(R.id.gridview);
			gridAdapters[i] = new IconGridAdapter(this);
			// The last page ends at size instead of (i+1)*8. When size is an exact multiple of
			// eight, both branches give the same bound.
			if((i+1)*8 < displayItems.size()){
				currentItemList = displayItems.subList(i*8, (i+1)*8);
			}else{
				currentItemList = displayItems.subList(i*8, displayItems.size());
			}
			gridAdapters[i].setItems(currentItemList);
			grid.setAdapter(gridAdapters[i]);
			grid.setOnItemClickListener(this);

			pageViews.add(itemView);
		}

		// Old dots are cleared on every rebuild, and none are added when there is a single page.
		pointLayout.removeAllViews();
		// 页数大于1时显示页码指示点
		if (pageCount > 1) {
			pointLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < pageCount; i++) {
				View point = new View(activity);
				point.setBackgroundResource(R.drawable.expression_bottom_point_background);
				// Each dot is 5 dp square with a 7 dp right margin, converted to pixels for the
				// screen density.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil
						.dpToPx(activity, 5.0F), DensityUtil.dpToPx(activity,
						5.0F));
				param.rightMargin = DensityUtil.dpToPx(activity,7.0F);
				point.setLayoutParams(param);
				// All dots start disabled; afterwards only the dot at currentPage, 0 after
				// refreshItems, is enabled.
				point.setEnabled(false);

				pointLayout.addView(point);
			}
			View firstPoint = pointLayout.getChildAt(currentPage);
			firstPoint.setEnabled(true);
		}
	}
	
	/**
	 * Opens the visit screen for the given customer with fixed module ids and request code 785, so
	 * the result returns to the host activity's onActivityResult. visitDate and planDate are
	 * millisecond strings, and onItemClick passes a null planDate for an unplanned visit.
	 */
	private void startVisit(final PointInfo lastPointInfo, final String isTemp, 
			final String visitDate, final String planDate, final CustomerModle customerModel) {
		Intent intent = new Intent();
		intent.putExtra("customerCode", customerModel.getCode());
		intent.putExtra("customerName", customerModel.getName());
		intent.putExtra("visitDate", visitDate);
		intent.putExtra("planDate", planDate);
		intent.putExtra("isTemp", isTemp);
		intent.putExtra("moduleid", "1101");
		intent.putExtra("modulesid", "29");
		intent.putExtra("titleName", customerModel.getName());
		intent.putExtra("btnName", "完成");
		intent.setClass(activity, DynamicVisitIngActivity.class);
		// pointInfo is added only when given; onItemClick always passes null.
		if (null != lastPointInfo) {
			intent.putExtra("pointInfo", lastPointInfo);
		}
		activity.startActivityForResult(intent, 785);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts within the tapped page's grid, so the item is read through the adapter
		// of currentPage rather than from displayItems.
		HashMap<String, String> item = (HashMap<String, String>) gridAdapters[currentPage].getItem(position);
		// The callback hears about every tap before dispatch, including taps that then do nothing.
		if(callback!=null){ 
			callback.onClick();	
		}
		// Entries are tested in this order, by superId or id. An entry with id 38 does nothing
		// here, and any unmatched entry falls through to a dynamic form.
		if("plugin".equals(item.get("superId"))){
			int pluginId = Integer.parseInt(item.get("id"));
			UserTrackLogger.logButtonClick("pi_" + pluginId);//用户行为日志
			PluginManager.openPluginQuick(activity, pluginId);
		} else if ("29".equals(item.get("superId"))) {
			UserTrackLogger.logButtonClick("ci_29");//用户行为日志
			// isVisit false stops the tap with a toast. With state 1 the visit screen opens
			// directly: planned (isTemp "0", today's start as planDate) when the customer is in
			// today's plan, otherwise temporary ("1", null planDate). Other states open the
			// location screen (request 102) when isLabel is non-empty and not "0", and otherwise
			// open SelectUsedActivity (request 23).
			if (!customer.isVisit()) {
				ToastUtil.showToast(SOSApplication.getInstance()
						.getApplicationContext(), "结束当前正在拜访的客户，才可以拜访新客户");
			} else {
				if (customer.getVisitState() == 1) {
					String isTemp = "1";
					String planDate = null;
					if (VisitPlanTools.isCustomerInPlan(Long.valueOf(TimeUtils.todayStartMillis()), customer.getCode())) {
						isTemp = "0";
						planDate = TimeUtils.todayStartMillis() + "";
					}
					startVisit(null, isTemp, TimeUtils.todayStartMillis() + "", planDate, customer);
				} else {
					if (!TextUtils.isEmpty(customer.getIsLabel()) && !"0".equals(customer.getIsLabel())) {
						Intent intent = new Intent();
						intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "khbfdw");
						intent.putExtra("titleName", "客户拜访");
						intent.setClass(activity, InitiativeLocationActivity.class);
						activity.startActivityForResult(intent,
								102);
					} else {
						Intent intent = new Intent();
						intent.setClass(activity, SelectUsedActivity.class);
						activity.startActivityForResult(intent, 23);
					}
				}
			}
		} else if ("-2".equals(item.get("superId"))) {
			showContactPopup(); 
		}else if ("38".equals(item.get("id"))) {
			// 巡店：不做处理
		} else if("-1".equals(item.get("superId"))){
			UserTrackLogger.logButtonClick("gd");//用户行为日志
			PluginManager.getInstance().openMarket(activity, 2);
		} else if ("54".equals(item.get("superId"))) {// 拍照功能
				openPhotoMessage();
		} else {
			//判断是否有子模块项
			saveCustomerCache();//缓存客户信息
			// The customer cache is written before either form opens. Entries without a lowerId
			// open their own module titled by name; entries with one open that sub-module titled
			// by lowerName.
			if(TextUtils.isEmpty(item.get("lowerId"))){
				startDynamicModule(item, item.get("name"), "完成");
			}else{
				startLowerDynamicModule(item, item.get("lowerName"), "完成");
			}
		}
 
	}
	 /**
	 * 启动拍照功能
	 */
	private void openPhotoMessage() {
		 // Sends the current customer's code and name with plain startActivity, so no result comes
		 // back to the host.
		 UserTrackLogger.logButtonClick("ci_pz");//用户行为日志
		 Intent intent = new Intent();
		 intent.setClass(activity, PhotoMessageActivity.class);
		 intent.putExtra("code", customer.getCode());
		 intent.putExtra("name", customer.getName());
		 activity.startActivity(intent);
	}
	/**
	 * 保存当前客户及促销信息
	 */
	private void saveCustomerCache(){
		// Keys are prefixed with the value stored under "id" in the same preferences, giving one
		// set per stored id. Null values and a missing promotion are written as empty strings, so
		// earlier values for this id are overwritten rather than left behind. fillPromotion runs
		// first so getPromotionModle reflects the current customer.
		customerManager.fillPromotion(customer);
		PreferenceHelper helper = PreferenceHelper.getInstance(activity);
		helper.putString(helper.getString("id") + "_v30_md_customer_name", customer.getName() != null ? customer.getName() : "");
		helper.putString(helper.getString("id") + "_v30_md_customer_code", customer.getCode() != null ? customer.getCode() : "");
		
		PromotionModle promotionModle = customer.getPromotionModle();
		String promotioncode = "";
		String startTime = "";
		String endTime = "";
		if (promotionModle != null) {
			promotioncode = promotionModle.getCode();
			startTime = promotionModle.getStartTime();
			endTime = promotionModle.getEndTime();
		}
		
		helper.putString(helper.getString("id") + "_v30_bd_promotion_code", promotioncode == null ? "" : promotioncode);
		helper.putString(helper.getString("id") + "_v30_bd_promotion_starttime", startTime == null ? "" : startTime);
		helper.putString(helper.getString("id") + "_v30_bd_promotion_endtime", endTime == null ? "" : endTime);
	}
	
	/**
	 * 打开动态表单
	 */
	private void startDynamicModule(final HashMap<String,String> item, final String title, final String btnName) {
		UserTrackLogger.logButtonClick("ci_" + item.get("id"));//用户行为日志
		Intent intent = new Intent();
		// With a non-empty customerId the form opens bound to that customer code; otherwise
		// DynamicIncreasedActivity opens with no customer.
		if(this.customerId!=null && !this.customerId.isEmpty()){
			intent.setClass(activity, CustomerCodeDynamicActivity.class);
			intent.putExtra("customerCode", customerId);
		}else{
			intent.setClass(activity, DynamicIncreasedActivity.class);
		}
		intent.putExtra("moduleid", item.get("id"));
		intent.putExtra("modulesid", item.get("superId"));
		intent.putExtra("titleName", title);
		intent.putExtra("btnName", btnName);
		activity.startActivity(intent);
	}

	/**
	 * Same flow as startDynamicModule, but for a sub-module: moduleid is the entry's lowerId and
	 * the entry's own id is sent as parentid. For example, {id:"60", lowerId:"61", superId:"5"}
	 * sends moduleid 61, modulesid 5 and parentid 60.
	 */
	private void startLowerDynamicModule(final HashMap<String,String> item, final String title, final String btnName) {
		UserTrackLogger.logButtonClick("ci_" + item.get("lowerId"));//用户行为日志
		Intent intent = new Intent();
		if(this.customerId!=null && !this.customerId.isEmpty()){
			intent.setClass(activity, CustomerCodeDynamicActivity.class);
			intent.putExtra("customerCode", customerId);
		}else{
			intent.setClass(activity, DynamicIncreasedActivity.class);
		}
		intent.putExtra("moduleid", item.get("lowerId"));
		intent.putExtra("modulesid", item.get("superId"));
		intent.putExtra("parentid", item.get("id"));
		intent.putExtra("titleName", title);
		intent.putExtra("btnName", btnName);
		activity.startActivity(intent);
	}

	/**
	 * Builds the contact panel for the current customer, with a dismiss callback that closes the
	 * popup. When a host callback is set, the pager, dots and cancel area are hidden before the
	 * popup is shown.
	 */
	private void showContactPopup(){
		UserTrackLogger.logButtonClick("ci_lxr");//记录Button点击日志
		ContactPanel panel = new ContactPanel(activity, new PopupDismissCallback(this));
		View contactView = panel.createView(customerId);
		if (this.callback != null) {
			viewPager.setVisibility(View.GONE);
			pointLayout.setVisibility(View.GONE);
			if (this.cancelLayout != null) {
				this.cancelLayout.setVisibility(View.GONE);
			}
			this.showPopupView(contactView);
		}else{
			this.showPopupView(contactView);
		}
	}
	/**
	 * Wraps customView in a full-width popup shown at the bottom centre of cardLayout's window,
	 * and a click on the R.id.view area closes it. The ColorDrawable background together with
	 * outside-touchable and focusable lets outside touches dismiss it. Each call replaces
	 * popupWindow, so the listeners act on the newest popup.
	 */
	private void showPopupView(View customView){
		View popuView = View.inflate(activity,
				R.layout.customer_detail_perform_work, null);
		LinearLayout work = (LinearLayout) popuView
				.findViewById(R.id.ll_work);
		View view = popuView.findViewById(R.id.view);
		view.setOnClickListener(new PopupCloseClickListener(this));
		work.addView(customView);
		popupWindow = new PopupWindow(popuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(cardLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
