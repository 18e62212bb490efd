/*
 * Loads franchiser statistics for a chosen organization from a downlink endpoint and shows them in
 * a JavaScript-enabled WebView, either as stock trend charts or as distribution breakdowns.
 * initView looks up the widgets and sets the starting selection, and onCreate registers click
 * listeners and loads the default department code. The first window focus measures the free
 * content height and sends the first request. After that, every mode, range, radio or organization
 * change calls requestData again. The build methods turn a JSON array from a response into chart
 * model objects, with one item per element in array order.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.HistogramData;
import com.talnodex.customer.dao.HistogramItem;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.customer.dao.ThreeColorChartData;
import com.talnodex.customer.dao.ThreeColorItem;
import com.talnodex.customer.dao.TrendsData;
import com.talnodex.customer.dao.TrendsItem;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.view.OrganizationPopup;
import com.talnodex.exreport.view.OrganizationSelectListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

/**
 * Franchiser analysis screen. A disabled button marks the current choice: chart or digital mode,
 * and 7 or 30 days. requestData reads those enabled states to build the request, so the enabled
 * state doubles as selection state.
 */
@SuppressLint("HandlerLeak")
@TargetApi(9)
public class FranchiserAnalysisActivity extends BaseActivity implements OnClickListener, OrganizationSelectListener {
	private ImageView topLeftImageView;
	RadioGroup structureRadioGroup;
	private Button chartImgButton, digitalButton, lastSevenDayButton, lastMonthButton, topRightButton;
	/**
	 * Top bar view; its measured height is one of the amounts subtracted in
	 * calculateContentHeight.
	 */
	private View parentView;

	private LinearLayout timeUpdateLayout;
	private LinearLayout organizationLayout;
	private TextView organizationNameView;
	// 存放任务底部 图标 更新时间这块
	TextView refreshDateView;
	RadioGroup stockRadioGroup;
	int viewWidth, viewHeight;
	WebView webView;
	/**
	 * Stays 0 until onWindowFocusChanged first measures the layout, so 0 also means that no
	 * initial request has been made yet.
	 */
	int contentHeight;
	private DbOperator localDao;
	/**
	 * Sent as "deptCode" in every request; replaced whenever an organization is picked.
	 */
	private String deptCode;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This dereferences the button and layout fields, so initView must have assigned them
		// before this point, or it throws NullPointerException.
		setListeners();
		localDao = DbOperator.getInstance(context);
		// Yields an empty string when no organization row matches the account or the query throws.
		// requestData checks for that empty value.
		deptCode = loadParentCode();
		createIng();
		saveHtml();
	}

	/**
	 * secondTopView and radioGroupFrame are only read for their measured heights in
	 * calculateContentHeight.
	 */
	private View secondTopView;
	private View radioGroupFrame;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			finish();
			break;
		case R.id.organization_layout:
			// The popup reports back through onOrganizationSelected or onOrganizationListSelected,
			// because this activity is registered as its listener.
			OrganizationPopup popInt = new OrganizationPopup(this,false);
			popInt.setListener(this);
			popInt.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.RIGHT,0,0);
			break;
		case R.id.top_right_btn:
			requestData();
			break;
		// Turning both mode buttons back on and then disabling the pressed one keeps exactly one
		// mode marked as chosen.
		case R.id.chart_img_btn:// 当前图形展示按钮
			enableChartButtons();
			chartImgButton.setEnabled(false);
			stockRadioGroup.setVisibility(View.VISIBLE);
			structureRadioGroup.setVisibility(View.GONE);
			// The 7/30-day buttons only matter in chart mode, because requestData reads them only
			// while stockRadioGroup is visible.
			setRangeVisible(true);
			requestData();
			break;
		case R.id.chart_digital_btn:// 当前数字展示按钮
			enableChartButtons();
			digitalButton.setEnabled(false);
			stockRadioGroup.setVisibility(View.GONE);
			structureRadioGroup.setVisibility(View.VISIBLE);
			// Hiding the range buttons leaves their enabled state unchanged, so the last chosen
			// range is kept for the next switch back to chart mode.
			setRangeVisible(false);
			requestData();
			break;
		// Same enable-then-disable pattern as the mode buttons, so either 7 or 30 days is the
		// single disabled button.
		case R.id.last_seven_day_btn:// 近7天
			enableRangeButtons();
			lastSevenDayButton.setEnabled(false);
			requestData();
			break;
		case R.id.last_month_btn:// 近一个月
			enableRangeButtons();
			lastMonthButton.setEnabled(false);
			requestData();
			break;
		}

	}

	private void setListeners() {
		chartImgButton.setOnClickListener(this);
		digitalButton.setOnClickListener(this);
		lastSevenDayButton.setOnClickListener(this);
		lastMonthButton.setOnClickListener(this);
		topRightButton.setOnClickListener(this);
		topLeftImageView.setOnClickListener(this);
		organizationLayout.setOnClickListener(this);
	}

	private void enableChartButtons() {
		chartImgButton.setEnabled(true);
		digitalButton.setEnabled(true);
	}

	private void enableRangeButtons() {
		lastSevenDayButton.setEnabled(true);
		lastMonthButton.setEnabled(true);
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void initView() {
		chartImgButton = (Button) findViewById(R.id.chart_img_btn);
		// Starting state is chart mode with the 7-day range, because the chosen option is the
		// disabled button.
		chartImgButton.setEnabled(false);
		digitalButton = (Button) findViewById(R.id.chart_digital_btn);
		lastSevenDayButton = (Button) findViewById(R.id.last_seven_day_btn);
		lastMonthButton = (Button) findViewById(R.id.last_month_btn);
		topRightButton = (Button) findViewById(R.id.top_right_btn);
		lastSevenDayButton.setEnabled(false);
		parentView = findViewById(R.id.parentview);
		secondTopView=findViewById(R.id.second_top_view);
		radioGroupFrame = findViewById(R.id.radio_group_framelayout);
		timeUpdateLayout = (LinearLayout) findViewById(R.id.time_update_layout);
		refreshDateView = (TextView) findViewById(R.id.textview_refreshdate);
		topLeftImageView = (ImageView) findViewById(R.id.top_left_imgBtn);
		organizationLayout = (LinearLayout) findViewById(R.id.organization_layout);
		organizationNameView = (TextView) findViewById(R.id.organization_name_textview);
		stockRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_stock);
		structureRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_structrue);
		webView = (WebView) findViewById(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// FranchiserLayoutListener and the JavaScript bridge get this activity; the page can reach
		// the bridge under the name "demo".
		webView.getViewTreeObserver().addOnGlobalLayoutListener(new FranchiserLayoutListener(this));
		webView.addJavascriptInterface(new FranchiserJsBridge(this), "demo");

		// Changes to the structure group and the stock group are handled by separate listeners,
		// one for each display mode.
		structureRadioGroup.setOnCheckedChangeListener(new FranchiserCheckListener(this));
		// 图表查看的时候,两个图片radiogroup的事件处理

		stockRadioGroup.setOnCheckedChangeListener(new FranchiserChartCheckListener(this));
	}
	@Override
	public int getLayout() {
		return R.layout.activity_franchiser_analysis;
	}


	@Override
	public void onOrganizationSelected(Organization org) {
		organizationNameView.setText(org.getName());
		// Both branches set deptCode to the chosen organization's code and reload, so the employee
		// flag does not change what is requested.
		if(org.getIsEmployee().equals("0")){
			deptCode = org.getCode();
			requestData();
		}else{
			deptCode = org.getCode();
			requestData();
		}
	}

	@Override
	public void onOrganizationListSelected(ArrayList<Organization> employees) {
		JsonArray employeeCodes = new JsonArray();
		// Each employee becomes an object {"code": ...}; if put throws, the object is still
		// appended without that key.
		for (int i = 0; i < employees.size(); i++) {
			JsonObject2 j = new JsonObject2();
			try {
				j.put("code", employees.get(i).getCode());
			} catch (JsonException e) {
				e.printStackTrace();
			}
			employeeCodes.put(j);
		}
		
	}

	/**
	 * Holds only the most recent request; a new requestData call replaces it without cancelling
	 * the earlier one.
	 */
	private RequestHandle requestTask;
	Handler handler = new FranchiserAnalysisHandler(this);

	/**
	 * Builds one JSON request from the current widget states and sends it as the "downlinkReqStr"
	 * parameter. FranchiserResponseHandler receives the result. With no network, it shows a tip
	 * dialog instead of sending.
	 */
	final void requestData() {
		if (TimeUtils.isNetworkAvailable(this)) {// 有网络
			createProgress("请稍候…", "正在刷新数据…");
			JsonObject2 requestJson = new JsonObject2();
			try {
				// 1.类型 加盟商分析 报表填成库存结构（aah_stock）
				requestJson.put("type", "aah_stock");
				requestJson.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
				requestJson.put("lastUpdateTime", "");
				// With no department code, message 5 goes to handler and the request is still
				// sent, just without "deptCode".
				if (deptCode.isEmpty()) {
					handler.sendEmptyMessage(5);
				} else {
					requestJson.put("deptCode", deptCode);
				}

				// Visibility of stockRadioGroup decides the mode: visible means chart mode, which
				// onClick sets with the chart button.
				if (stockRadioGroup.getVisibility() == View.VISIBLE) {
					requestJson.put("reportType", "2");
					if (stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStock) {
						// If neither stock button is checked, "trendType" is left out of the
						// request.
						requestJson.put("trendType", "1");
					} else if (stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonChangeTrend) {
						requestJson.put("trendType", "2");
					}

					// The disabled range button is the selected one; for example, after pressing
					// the 30-day button, only lastMonthButton is disabled, so "dayNum" is "30".
					if (!lastSevenDayButton.isEnabled()) {
						requestJson.put("dayNum", "7");
					} else if (!lastMonthButton.isEnabled()) {
						requestJson.put("dayNum", "30");
					}
				} else {
					switch (structureRadioGroup.getCheckedRadioButtonId()) {
					case R.id.funds_status_btn:
						requestJson.put("type", "aah_custLevels");
						break;
					case R.id.cooperation_status_btn:
						requestJson.put("type", "aah_usingStatus");
						break;
					case R.id.cooperation_way_btn:
						requestJson.put("type", "aah_cooperation");
						break;
					case R.id.cooperation_time_btn:
						requestJson.put("type", "aah_cooperateTimeType");
						break;
					case R.id.age_distribute_btn:
						requestJson.put("type", "aah_ageType");
						break;
					case R.id.education_background_distribute_btn:
						requestJson.put("type", "aah_academic");
						break;
					case R.id.problem_distribution_btn:
						requestJson.put("type", "aah_disAnalysisFindProblem");
						break;
					// With no matching checked button, "type" stays "aah_stock" even in digital
					// mode.
					default:
						break;
					}
				}

				HttpClient httpclient = SOSApplication.getAppManager();
				RequestParams params = new RequestParams();
				params.put("downlinkReqStr", requestJson.toString());
				// The handle is kept so onDestroy can cancel the request.
				requestTask = httpclient.request(getApplicationContext(), ApiUrls.getDownlinkUrl(), params,
						new FranchiserResponseHandler(this));
			} catch (JsonException e) {
				// A JSON failure ends with the same offline tip dialog, but with
				// FranchiserDialogListener as its listener instead of the close listener used
				// below.
				dissmissProgress();
				DialogHelper.getInstance(this).showTipDialog("温馨提示", "未连接网络", "确定", new FranchiserDialogListener(this));
				e.printStackTrace();
			}
		} else {
			dissmissProgress();
			DialogHelper.getInstance(this).showTipDialog("温馨提示", "未连接网络", "确定", new FranchiserCloseDialogListener(this));
		}
	}

	/**
	 * Builds a chart with a fixed title and y-axis title. Each element's "valueStop" becomes red,
	 * "valueIng" blue and "valuePotential" green, labelled by "historyDate". An empty array gives
	 * an empty item list, and a missing key throws JsonException.
	 */
	ThreeColorChartData buildThreeColorChart(JsonArray jsonArray) throws JsonException {
		ThreeColorChartData dataInfo2 = new ThreeColorChartData();
		String listtitle2 = "市场";
		String list2YTitle = "存栏量（头）";
		dataInfo2.setTitle(listtitle2);
		dataInfo2.setyTitle(list2YTitle);
		List<ThreeColorItem> allItem = new ArrayList<ThreeColorItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonObject2 jsonEnt = jsonArray.getJsonObject(i);
			String itemTitle = jsonEnt.getString("historyDate");
			int bottomRed = jsonEnt.getInt("valueStop");
			int blueValue = jsonEnt.getInt("valueIng");

			int greenValue = jsonEnt.getInt("valuePotential");
			ThreeColorItem item = new ThreeColorItem();
			item.setName(itemTitle);
			item.setRed(bottomRed);
			item.setGreen(greenValue);
			item.setBlue(blueValue);
			allItem.add(item);
		}
		dataInfo2.setAllItem(allItem);
		return dataInfo2;

	}

	/**
	 * Maps "growValue" to top, "reduceValue" to bottom and "netGrowthValue" to area.
	 */
	final TrendsData buildTrendsData(JsonArray jsonArray) throws JsonException {

		TrendsData dataInfo = new TrendsData();
		String listtitle = "";
		String listYTitle = "存栏量";

		dataInfo.setTitle(listtitle);
		dataInfo.setyTitle(listYTitle);
		List<TrendsItem> allItems = new ArrayList<TrendsItem>();
		// Items follow the array order, so the chart's x order is the order the server sends.
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonObject2 jsonEnt = jsonArray.getJsonObject(i);
			String itemTitle = jsonEnt.getString("historyDate");
			int top = jsonEnt.getInt("growValue");
			int bottom = jsonEnt.getInt("reduceValue");

			int area = jsonEnt.getInt("netGrowthValue");

			TrendsItem item = new TrendsItem();
			item.setName(itemTitle);
			item.setBottom(bottom);
			item.setTop(top);
			item.setArea(area);

			allItems.add(item);
		}
		dataInfo.setAllItems(allItems);
		return dataInfo;
	}

	/**
	 * Reads only the first matching row; a null parentCode gives "". The cursor is closed in every
	 * path, including when the query throws.
	 */
	private String loadParentCode() {
		String parentCode = "";
		Cursor cursorCountry = null;
		try {
			// Looks up organization rows whose deviceId equals the current account.
			cursorCountry = localDao.query("v30_md_organization", new String[] { "parentCode" }, "deviceId=?",
					new String[] { PreferenceHelper.getCurrentAccountFromContext(this)}, null,
					null, null);
			if (cursorCountry != null && cursorCountry.moveToFirst()
					&& !cursorCountry.isNull(cursorCountry.getColumnIndex("parentCode"))) {
				parentCode =cursorCountry.getString(cursorCountry.getColumnIndex("parentCode"));
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursorCountry!=null){
				cursorCountry.close();
			}
		}
		return parentCode;
	}

	/**
	 * Used only by the mode buttons; digital mode hides both range buttons.
	 */
	private void setRangeVisible(boolean isVisible) {
		if (isVisible) {
			lastMonthButton.setVisibility(View.VISIBLE);
			lastSevenDayButton.setVisibility(View.VISIBLE);
		} else {
			lastMonthButton.setVisibility(View.GONE);
			lastSevenDayButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Pie slices named by "usingStatusText" with sizes from "count", one per element; an empty
	 * array gives no slices.
	 */
	final PieData buildUsingStatusPie(JsonArray pieItem) throws JsonException {
		PieData dataInfo = new PieData();
		dataInfo.setTitle("");
		dataInfo.setSubTitle("");
		List<PieSerie> serie = new ArrayList<PieSerie>(); // 饼图
		for (int i = 0; i < pieItem.length(); i++) {
			JsonObject2 json = pieItem.getJsonObject(i);
			PieSerie obj = new PieSerie();
			obj.setName(json.getString("usingStatusText"));
			obj.setNum(json.getInt("count"));
			serie.add(obj);
		}
		dataInfo.setSeries(serie);

		return dataInfo;

	}

	/**
	 * Same shape as the other pie builders, but slice names come from "custLevelsText".
	 */
	final PieData buildCustLevelsPie(JsonArray pieItem) throws JsonException {
		PieData dataInfo = new PieData();
		dataInfo.setTitle("");
		dataInfo.setSubTitle("");
		List<PieSerie> serie = new ArrayList<PieSerie>(); // 饼图
		for (int i = 0; i < pieItem.length(); i++) {
			JsonObject2 json = pieItem.getJsonObject(i);
			PieSerie obj = new PieSerie();
			obj.setName(json.getString("custLevelsText"));
			obj.setNum(json.getInt("count"));
			serie.add(obj);
		}
		dataInfo.setSeries(serie);

		return dataInfo;

	}

	/**
	 * Slice names come from "cooperationText" and sizes from "count".
	 */
	final PieData buildCooperationPie(JsonArray pieItem) throws JsonException {
		PieData dataInfo = new PieData();
		dataInfo.setTitle("");
		dataInfo.setSubTitle("");
		List<PieSerie> serie = new ArrayList<PieSerie>(); // 饼图
		for (int i = 0; i < pieItem.length(); i++) {
			JsonObject2 json = pieItem.getJsonObject(i);
			PieSerie obj = new PieSerie();
			obj.setName(json.getString("cooperationText"));
			obj.setNum(json.getInt("count"));
			serie.add(obj);
		}
		dataInfo.setSeries(serie);

		return dataInfo;

	}

	/**
	 * Slice names come from "cooperateTimeTypeText" and sizes from "count".
	 */
	final PieData buildCooperateTimePie(JsonArray pieItem) throws JsonException {
		PieData dataInfo = new PieData();
		dataInfo.setTitle("");
		dataInfo.setSubTitle("");
		List<PieSerie> serie = new ArrayList<PieSerie>(); // 饼图
		for (int i = 0; i < pieItem.length(); i++) {
			JsonObject2 json = pieItem.getJsonObject(i);
			PieSerie obj = new PieSerie();
			obj.setName(json.getString("cooperateTimeTypeText"));
			obj.setNum(json.getInt("count"));
			serie.add(obj);
		}
		dataInfo.setSeries(serie);

		return dataInfo;

	}

	/**
	 * Slice names come from "ageTypeText" and sizes from "count".
	 */
	final PieData buildAgePie(JsonArray pieItem) throws JsonException {
		PieData dataInfo = new PieData();
		dataInfo.setTitle("");
		dataInfo.setSubTitle("");
		List<PieSerie> serie = new ArrayList<PieSerie>(); // 饼图
		for (int i = 0; i < pieItem.length(); i++) {
			JsonObject2 json = pieItem.getJsonObject(i);
			PieSerie obj = new PieSerie();
			obj.setName(json.getString("ageTypeText"));
			obj.setNum(json.getInt("count"));
			serie.add(obj);
		}
		dataInfo.setSeries(serie);

		return dataInfo;

	}

	/**
	 * Slice names come from "academicText" and sizes from "count".
	 */
	final PieData buildAcademicPie(JsonArray pieItem) throws JsonException {
		PieData dataInfo = new PieData();
		dataInfo.setTitle("");
		dataInfo.setSubTitle("");
		List<PieSerie> serie = new ArrayList<PieSerie>(); // 饼图
		for (int i = 0; i < pieItem.length(); i++) {
			JsonObject2 json = pieItem.getJsonObject(i);
			PieSerie obj = new PieSerie();
			obj.setName(json.getString("academicText"));
			obj.setNum(json.getInt("count"));
			serie.add(obj);
		}
		dataInfo.setSeries(serie);

		return dataInfo;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs only once the layout is measured, so the view heights are real. If the result
		// is 0, the next focus change computes it again and sends another request.
		if (contentHeight == 0) {
			contentHeight = calculateContentHeight();
			
			requestData();
		}

	}

	/**
	 * Takes the screen height and subtracts the status bar and the measured heights of four views,
	 * then passes the rest through DensityUtil.dpToPx. For example, 1920 − 60 − 100 − 80 − 120 −
	 * 40 passes 1520 to dpToPx.
	 */
	private int calculateContentHeight() {
		int contentHeightDp;
		contentHeightDp = getScreenHeight() - getStatusBarHeight(this) - parentView.getMeasuredHeight()
				- secondTopView.getMeasuredHeight() - radioGroupFrame.getMeasuredHeight()
				- timeUpdateLayout.getMeasuredHeight();
		return DensityUtil.dpToPx(this,contentHeightDp);
	}

	/**
	 * Bars are named by "text" with heights from "findProblemCount", one per element in array
	 * order; both axis titles are empty.
	 */
	final HistogramData buildHistogramData(JsonArray jsonArray) throws JsonException {
		HistogramData dataInfo = new HistogramData();
		dataInfo.setVerticalAxisTitle("");
		dataInfo.setHorizontalAxisTitle("");

		List<HistogramItem> histogramList = new ArrayList<HistogramItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonObject2 json = jsonArray.getJsonObject(i);
			HistogramItem obj = new HistogramItem();
			obj.setName(json.getString("text"));
			obj.setNum(json.getInt("findProblemCount"));
			histogramList.add(obj);
		}

		dataInfo.setHistogramList(histogramList);
		return dataInfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending request held in requestTask and clears the reference, so a second
		// call does nothing.
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
	}
}
