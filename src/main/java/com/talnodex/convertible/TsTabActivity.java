/*
 * Hosts a tab bar whose tabs are the module items listed for the btntag extra, each tab running
 * its own child activity: a sub-tab host, a business form, a location form or a routed screen.
 * onCreate reads the module list, builds the tabs and highlights the first; onTabChanged then sets
 * the title and right button for whichever tab is shown. The right button submits the current
 * form: submitCurrentTab validates its widgets, gives photo widgets a business id, then asks the
 * child activity for its document with a callback. Lookups by getCurrentTab index into tabList, so
 * buildTabs removes every item it skips to keep the list aligned with the tabs.
 */
package com.talnodex.convertible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talnodex.config.ModuleRouter;
import com.talnodex.config.TextListLookup;
import com.talnodex.customer.DynamicDataManager;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.order.OrderManagerActivity;
import com.talnodex.userdefined.promotion.apply.PromotionsActivity;
import com.talnodex.userdefined.promotion.execute.SalesExecutiveActivity;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.FileUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("NewApi")
public class TsTabActivity extends TabActivity implements
		OnTabChangeListener, UploadListener {

	TabHost tabHost;
	/**
	 * Module item maps read by key (id, text, type, hassubmod); after buildTabs it holds one entry
	 * per added tab, in tab order, so the current tab index selects the matching item.
	 */
	ArrayList<HashMap<String, String>> tabList;
	public int tabPosition = 0;
	/**
	 * Module id from the btntag extra; selects the module items to show and is forwarded to child
	 * tabs as modulesid.
	 */
	String btnTag;
	Handler handler = null;
	String uploadFailedText = "数据上传失败";
	private String extraText = "";

	private Handler uiHandler = new TabVisibilityHandler(this);
	final Runnable refreshTask = new ShowSuccessRunnable(this);
	public Button rightButton;
	private TextView titleView;
	private RelativeLayout titleLayout;
	/**
	 * Created in onCreate; onRequestSaved writes the operator record through it.
	 */
	public OperatorRecordHandler messageDao = null;
	public DynamicDataManager uploadManager = null;
	private TextView leftButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ts_tab);
		messageDao = new OperatorRecordHandler(this);
		uploadManager = new DynamicDataManager(getApplicationContext(), null);
		setProgressBarVisibility(true);
		handler = new Handler();
		// 获取模块id
		Bundle extras = getIntent().getExtras();
		// finish only schedules closing, so without extras the steps below still run, with btnTag
		// left null.
		if (extras != null) {
			btnTag = extras.getString("btntag");
		} else {
			finish();
		}
		titleView = (TextView) findViewById(R.id.top_activity_name);
		leftButton = (TextView) findViewById(R.id.top_left_imgBtn);
		leftButton.setOnClickListener(new CloseClickListener(this));
		rightButton = (Button) findViewById(R.id.top_right_btn);
		// The right button starts as the submit action; updateTitleButton and updateTopBar replace
		// its listener per tab.
		rightButton.setOnClickListener(new ActionClickListener(this));
		titleLayout = (RelativeLayout) findViewById(R.id.lltitle);
		// Module definitions are loaded before getModuleItems looks up the items for btnTag.
		ModuleParser.ensureLoaded(getApplicationContext());
		tabList = ModuleParser.getModuleItems(btnTag);
		tabHost = getTabHost();

		// Set before buildTabs so the title bar and tab colours follow every selection from the
		// first tab on.
		tabHost.setOnTabChangedListener(this);

		// buildTabs hides this strip when only one tab remains, so it has to be assigned first.
		tabWidget = tabHost.getTabWidget();

		// If any listed item has id 35, one broadcast with update 0 is sent on
		// broadcast_update_tab_ui; the loop stops at the first match.
		if (null != tabList) {
			for (int i = 0; i < tabList.size(); i++) {
				if (tabList.get(i).get("id").equals("35")) {
					// 发广播通知更新tab界面
					Intent intent = new Intent();
					intent.putExtra("update", 0);
					intent.setAction("broadcast_update_tab_ui");
					sendBroadcast(intent);
					break;
				}
			}
		}
		// On API 14 and above the widget's dividers are removed; each indicator layout has its own
		// tabhost_widget_line view instead.
		if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
			tabWidget.setDividerDrawable(null);
		}

		// buildTabs may drop entries, so tabList matches the tabs only after it returns.
		buildTabs();
		tabHost.setCurrentTab(0);

		// Needs the tabs to exist; onTabChanged repeats it on each switch.
		updateTabTextColors();

		// Hides the separator line of the last tab's indicator; with no tabs getChildAt(-1)
		// returns null and nothing is hidden.
		View childAt = tabWidget.getChildAt(tabWidget.getChildCount() - 1);
		if (childAt != null) {
			childAt.findViewById(R.id.tabhost_widget_line).setVisibility(View.GONE);
		}
	}

	TabWidget tabWidget;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 102 are passed on to the current tab's child when it is a
		// TsSubTabActivity or LocationBizActivity; other results stop here.
		if (requestCode == 102) {
			if (tabHost.getCurrentView().getContext() instanceof TsSubTabActivity) {
				TsSubTabActivity bizActivity = (TsSubTabActivity) tabHost.getCurrentView().getContext();
				bizActivity.onActivityResult(requestCode, resultCode, data);
			} else if (tabHost.getCurrentView().getContext() instanceof LocationBizActivity) {
				LocationBizActivity bizActivity = (LocationBizActivity) tabHost
						.getCurrentView().getContext();
				bizActivity.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adds one tab per module item, choosing the child activity by type, hassubmod and id, and
	 * removes from tabList each item that gets no tab.
	 */
	private void buildTabs() {
		if (null != tabList) {
			for (int i = 0; i < tabList.size(); i++) {
				HashMap<String, String> tag = tabList.get(i);
				// cus_module items with sub-modules open TsSubTabActivity keyed by parentid; the
				// others open a single form activity.
				if (tag.get("type").equals("cus_module")) { // 自定义模块
					if (tag.get("hassubmod").equals("1")) {
						Intent intent = new Intent(this,
								TsSubTabActivity.class);
						intent.putExtra("parentid", tag.get("id"));
						intent.putExtra("modulesid", btnTag);
						TabSpec tabSpec = tabHost
								.newTabSpec(tag.get("id"))
								.setIndicator(createTabIndicator(tag.get("text")))
								.setContent(intent);

						tabHost.addTab(tabSpec);
					} else {
						// Items 51 and 52 get no tab; removing and stepping i back keeps the next
						// item from being skipped, e.g. removing index 2 of 5 moves the old index
						// 3 to 2, which the next pass reads.
						if (tag.get("id").equals("51") || tag.get("id").equals("52")) {
							// 删除该tab
							tabList.remove(i);
							i--;
							continue;
						}
					    String mkid = tag.get("id");
						Intent intent = null;
						// Ids 44, 340, 341, 64 and 65 use LocationBizActivity; all other
						// single-module items use BizActivity.
						if("44".equals(mkid) || "340".equals(mkid) || "341".equals(mkid) || "64".equals(mkid) || "65".equals(mkid)){
							intent = new Intent(this, LocationBizActivity.class);
						}else{
							intent = new Intent(this, BizActivity.class);
						}
						intent.putExtra("moduleid", tag.get("id"));
						intent.putExtra("modulesid", btnTag);
						intent.putExtra("titleName", tag.get("text"));
						// Passes on the vcf extra this activity was started with.
						intent.putExtra("vcf", getIntent().getStringExtra("vcf"));
						TabSpec tabSpec = tabHost
								.newTabSpec(tag.get("id"))
								.setIndicator(createTabIndicator(tag.get("text")))
								.setContent(intent);

						tabHost.addTab(tabSpec);
					}
				} else {
					// Other item types are routed by id; items with no mapped class, or with id
					// 33, are dropped the same way as 51 and 52.
					Class<?> clazz = ModuleRouter
							.getClassForModuleId(tag.get("id"));
					if (clazz != null && !tag.get("id").equals("33")) {
						Intent intent = new Intent();
						intent.setClass(this, clazz);
						intent.putExtra("tabid", tag.get("id"));
						TabSpec tabSpec = tabHost
								.newTabSpec(tag.get("id"))
								.setIndicator(createTabIndicator(tag.get("text")))
								.setContent(intent);

						tabHost.addTab(tabSpec);
					} else {
						tabList.remove(i);
						i--;
						continue;
					}

				}
			}

			// With every item dropped, tabHost has no current view, so updateTopBar hides the
			// right button and shows 无标题.
			if (tabList.size() == 0) { // 不用显示tab的情况
				updateTopBar("无标题");
			}

			// A single tab needs no tab strip.
			if (tabList.size() == 1) { // 只有一个tab时隐藏tab栏
				tabWidget.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates the tab button layout and sets its label; textId receives the item's display text.
	 */
	private View createTabIndicator(String textId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.tabhost_tabbtn, null);
		TextView textView = (TextView) view.findViewById(R.id.tabhost_widget);
		textView.setText(textId);
		return view;
	}

	/**
	 * Gives the current tab's label the selected colour and every other label the normal colour.
	 */
	private void updateTabTextColors() {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View child = tabWidget.getChildAt(i);
			TextView text = (TextView) child.findViewById(R.id.tabhost_widget);
			if (tabHost.getCurrentTab() == i) {
				text.setTextColor(getResources().getColor(
						R.color.tabbar_text_select));
			} else {
				text.setTextColor(getResources().getColor(
						R.color.tabbar_text_nor));
			}
		}
	}

	/**
	 * 刷新当前TAB
	 */
	final void refreshCurrentTab() {
		// Chooses the refresh call by the hassubmod flag of the item at the current tab index:
		// sub-tab hosts refresh their biz page, single modules reload.
		HashMap<String, String> tag;
		int currentTab = tabHost.getCurrentTab();
		tag = tabList.get(currentTab);
		if (tag.get("hassubmod").equals("1")) {
			TsSubTabActivity subtabActivity = (TsSubTabActivity) tabHost
					.getCurrentView().getContext();
			subtabActivity.refreshBizPage();
		} else {
			BizActivity bizActivity = (BizActivity) tabHost.getCurrentView()
					.getContext();
			bizActivity.reload();
		}
	}

	public void showSubmitDialog() {
		// When this activity is embedded, the dialog is shown on the parent;
		// TabDialogFirstListener handles OK and TabDialogSecondListener cancel.
		Activity act = getParent() == null ? this : getParent();
		DialogHelper.getInstance(act).showConfirmDialog(getString(R.string.friendly_tips_title),
							  getString(R.string.submit_tips_msg),
							  getString(R.string.friendly_ok), new TabDialogFirstListener(this),
							  getString(R.string.friendly_cancle), new TabDialogSecondListener(this));
	}

	public void submitCurrentTab() {
		// Disabled for the whole submit and re-enabled on each early return: no widgets found or a
		// failed validation.
		rightButton.setEnabled(false);
		BaseFormWidget[] widgets = null;
		HashMap<String, String> tag;
		int currentTab = tabHost.getCurrentTab();
		// Validation and photo submission run only while the right button is visible and labelled
		// 提交; the document is requested below either way.
		if (rightButton.getVisibility() == View.VISIBLE && "提交".equals(rightButton.getText())) {
			tag = tabList.get(currentTab);
			// Widgets come from the sub-tab host or from a BizActivity child; any other child type
			// leaves widgets null and ends the submit.
			if (tag.get("hassubmod").equals("1")) {
				TsSubTabActivity subtabActivity = (TsSubTabActivity) tabHost
						.getCurrentView().getContext();
				widgets = subtabActivity.getBizWidgets();
			} else {
				if (tabHost.getCurrentView().getContext() instanceof BizActivity) {
					BizActivity bizActivity = (BizActivity) tabHost
							.getCurrentView().getContext();
					widgets = bizActivity.getControllers();
				}
			}
			if (widgets == null) {
				rightButton.setEnabled(true);
				return;
			}

			// A non-null result from getDisplayText counts as a validation error; the first one is
			// shown and stops the submit.
			for (BaseFormWidget w : widgets) { // validation
				if (w != null) {
					String error = w.getDisplayText(this);
					if (error != null) {
						DialogHelper.getInstance(this).showAlert("温馨提示", error);
						rightButton.setEnabled(true);
						return;
					}
				}
			}
			// bizId ends as the value attribute of the last widget whose source column is
			// v30_md_customer.name, or empty if none matches.
			String bizId = "";
			for (BaseFormWidget w : widgets) {
				if (w != null && w.sourceMetadataColumnCode != null
						&& w.sourceMetadataColumnCode
								.equals("v30_md_customer.name")) {
					bizId = w.getElement().attributeValue("value");
				}
			}
			// 给照片控件设置bizId

			for (BaseFormWidget w : widgets) {
				// Top-level photo widgets, and photo widgets directly inside InfoManagerWidget or
				// ExpandWidget children, receive bizId; deeper nesting is not searched.
				if (w != null) {
					if (w instanceof PhotoWidget) {
						PhotoWidget photoWidget = (PhotoWidget) w;
						photoWidget.submit(bizId);
					}
					if (w instanceof InfoManagerWidget) {
						InfoManagerWidget iwidget = (InfoManagerWidget) w;
						for (BaseFormWidget sub : iwidget.children) {
							if (sub != null && sub instanceof PhotoWidget) {
								((PhotoWidget) sub).submit(bizId);
							}
						}
					}
					if (w instanceof ExpandWidget) {
						ExpandWidget expandWidget = (ExpandWidget) w;
						for (BaseFormWidget sub : expandWidget.children) {
							if (sub != null && sub instanceof PhotoWidget) {
								((PhotoWidget) sub).submit(bizId);
							}
						}
					}
				}
			}

		}
		// Creates the modfiles directory on external storage before the form data is collected.
		FileUtil fUtil = new FileUtil();
		fUtil.createDirectory(Environment.getExternalStorageDirectory()
				+ "/talnodex/modfiles/");

		// Sub-tab hosts reload their page and dispatch TsTabDocumentCallback to their biz page;
		// single modules mark the submit start and load form data into BizDocumentCallback.
		tag = tabList.get(currentTab);
		if (tag.get("hassubmod").equals("1")) {
			TsSubTabActivity subtabActivity = (TsSubTabActivity) tabHost
					.getCurrentView().getContext();

			subtabActivity.reloadBizPage();

			subtabActivity.dispatchToBiz(new TsTabDocumentCallback(this));
		} else {
			BizActivity bizActivity = (BizActivity) tabHost.getCurrentView()
					.getContext();

			bizActivity.onSubmitStart();
			// Only LocationBizActivity supplies contacts JSON; for any other form the callback
			// receives an empty string.
			String contactsJson = "";
			if (bizActivity instanceof LocationBizActivity){
				LocationBizActivity locationActivity = (LocationBizActivity) bizActivity;
				contactsJson = locationActivity.getContactsJson();
			}
		    bizActivity.loadFormData(new BizDocumentCallback(this, contactsJson));
		}
	}

	public void onSubmitDone() {
	}

	/**
	 * Updates title bar and tab colours for the newly shown tab. cus_module items get the submit
	 * button unless they are sub-tab hosts with noTabs set; everything else goes to updateTopBar,
	 * which decides by the child activity.
	 */
	@Override
	public void onTabChanged(String tabId) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tabHost.measure(w, h);

		int currentTab = tabHost.getCurrentTab();
		HashMap<String, String> tag;
		tag = tabList.get(currentTab);
		boolean noTabs = false;
		if (tag.get("hassubmod").equals("1")) {
			if (((TsSubTabActivity) tabHost.getCurrentView().getContext()).noTabs)
				noTabs = true;

		}
		if (tag.get("type").equals("cus_module") && !noTabs)
			updateTitleButton(tag.get("text"), true);
		else
			updateTopBar(tag.get("text"));

		updateTabTextColors();
	}

	/**
	 * Shows an enabled 提交 button wired again to ActionClickListener, because updateTopBar may have
	 * replaced the listener; the title changes only when append is true.
	 */
	public void updateTitleButton(String text, boolean append) {

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("提交");
		rightButton.setEnabled(true);
		if (append) {
			titleView.setText(text);
		}
		rightButton.setOnClickListener(new ActionClickListener(this));
	}

	/**
	 * Sets the right button by the current child activity: hidden when there is no current view or
	 * the child is not listed, 刷新 for the order and sales-execution lists, and 新增 for promotions
	 * only when hasRecord finds the module; those three screens get fixed titles.
	 */
	public void updateTopBar(String text) {
		if (tabHost.getCurrentView() == null) {
			rightButton.setVisibility(View.GONE);
			rightButton.setEnabled(false);
			titleView.setText(text);
		} else if (tabHost.getCurrentView().getContext() instanceof OrderManagerActivity) {// 订单列表页面
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setEnabled(true);
			rightButton.setText("刷新");
			titleView.setText("订单列表");
			rightButton
					.setOnClickListener(new OrderManagerClickListener(this));
		} else if (tabHost.getCurrentView().getContext() instanceof PromotionsActivity) {// 促销申请
			titleView.setText("促销申请管理");
			if (!hasRecord("51", "31")) {
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setEnabled(true);
				rightButton.setText("新增");
				rightButton.setOnClickListener(new PromotionClickListener(this));
			}
		} else if (tabHost.getCurrentView().getContext() instanceof SalesExecutiveActivity) {// 促销执行
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setEnabled(true);
			rightButton.setText("刷新");
			titleView.setText("促销执行列表");
			rightButton
					.setOnClickListener(new SalesExecutiveClickListener(this));
		} else {
			rightButton.setVisibility(View.GONE);
			rightButton.setEnabled(false);
			titleView.setText(text);
		}
	}

	/**
	 * True when ModuleParser finds a module element; parameters are swapped into the parent-first
	 * order, e.g. hasRecord("51", "31") looks up findModuleElement("31", "51").
	 */
	private boolean hasRecord(String id, String parentId) {
		Object moduleElement = ModuleParser.findModuleElement(parentId, id);
		if (moduleElement != null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前要上传数据的功能类型
	 */
	final String getUploadFunctionType() {
		// For a sub-tab host the function type is the id of the module at its current sub-tab;
		// otherwise it is the current item's id, e.g. a plain tab with id 44 yields 44.
		HashMap<String, String> tag;
		int currentTab = tabHost.getCurrentTab();
		tag = tabList.get(currentTab);
		String functionType;
		if (tag.get("hassubmod").equals("1")) {
			TsSubTabActivity subtabActivity = (TsSubTabActivity) tabHost
					.getCurrentView().getContext();
			int currentSubTab = subtabActivity.getTabHost2()
					.getCurrentTab();
			functionType = (String) ((HashMap) subtabActivity.getModules()
					.get(currentSubTab)).get("id");

		} else {
			functionType = tag.get("id");
		}
		Logger.info("testUpload", "to upload data of functionType: "
				+ functionType);
		return functionType;
	}

	@Override
	public void onRequestSaved(int lastInsertedId, final String serial,
			final String xml) {
		// Stores an operator record for the saved request: content text looked up by function
		// type, current time in milliseconds, status -1, type 2, the saved row id and the request
		// text.
		MyOperatorRecord myHistory = new MyOperatorRecord();
		final String functionType = getUploadFunctionType();
		myHistory.setContent(TextListLookup.getTextById(
				getApplicationContext(), functionType));
		myHistory.setCreatetime(String.valueOf(new Date().getTime()));
		myHistory.setStatus("-1");
		myHistory.setFunctionType(functionType);
		myHistory.setRecordsId(String.valueOf(lastInsertedId));
		myHistory.setType("2");
		myHistory.setRequestData(xml);
		messageDao.insertRecord(myHistory);

			// Builds a message info whose request content holds only the tsclientdata from the
			// request's params, with camera paths filled in; xml is parsed as JSON, and a JSON
			// error leaves the content empty.
			IMMessageInfo imMessageInfo = new IMMessageInfo();
			imMessageInfo.setDataType("xml");
			imMessageInfo.setFunctionType(btnTag);
			try {
				JsonObject2 reqJson = new JsonObject2(xml);
				String tsClientData = reqJson.getJsonObject("params").get("tsclientdata").toString();
				tsClientData =  CardViewFactory.fillCameraPaths(getApplicationContext(), tsClientData);

				JsonObject2 request = new JsonObject2();
				request.put("tsclientdata", tsClientData);
				imMessageInfo.setReqContent(request.toString());
			} catch (JsonException e) {
				e.printStackTrace();
				imMessageInfo.setReqContent("");
			}
	}
}
