/*
 * Shows farmer analysis charts for one department by posting a JSON query to the downlink URL and
 * handing the reply to FamerAnalysisResponseHandler. UI choices live in view state rather than
 * fields: the disabled analysis button and the visible radio group pick stock or structure
 * analysis, and the disabled week/month button picks the day range. requestData reads that state
 * each time it builds a request. onCreate loads the starting department code from the local
 * organization table, and the first window focus change measures the free content height and sends
 * the first request. The four parse methods turn JSON arrays into pie, histogram, three-color and
 * trend chart models for callers outside this file.
 */
package com.talnodex.activity;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FamerAnalysisActivity extends BaseActivity implements View.OnClickListener, OrganizationSelectListener {

	WebView webView;
	RadioGroup stockRadioGroup;
	RadioGroup structureRadioGroup;

	private RequestHandle request;
	private DbOperator database;
	private Button stockAnalysisButton;
	private Button structureAnalysisButton;
	private Button weekButton;
	private Button monthButton;
	private Button organizationButton;
	private String deptCode;
	private ImageView topLeftImage;
	private Button topRightButton;
	private View parentView;
	private View secondTopView;
	private View radioGroupFrame;
	private LinearLayout timeUpdateLayout;
	/**
	 * Free chart height in dip; 0 means not yet measured, which onWindowFocusChanged uses as its
	 * trigger for the first load.
	 */
	int contentHeight;

	TextView refreshDateView;
	Handler handler = new FarmerAnalysisHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database handle must exist before getParentCode runs its query on the next line.
		database = DbOperator.getInstance(context);
		deptCode = getParentCode();
		createIng();
		saveHtml();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		webView = (WebView) findViewById(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);

		// 时间段选择监听
		weekButton = (Button) findViewById(R.id.btnWeek);
		weekButton.setOnClickListener(this);
		monthButton = (Button) findViewById(R.id.btnMonth);
		monthButton.setOnClickListener(this);
		// 周按钮选中
		weekButton.setEnabled(false);

		// 部门选择监听
		organizationButton = (Button) findViewById(R.id.btnOrganization);
		organizationButton.setOnClickListener(this);

		// 返回按钮监听
		topLeftImage = (ImageView) findViewById(R.id.top_left_imgBtn);
		topLeftImage.setOnClickListener(this);

		// 刷新按钮监听
		topRightButton = (Button) findViewById(R.id.top_right_btn);
		topRightButton.setOnClickListener(this);

		// 两个RadioGroup
		stockRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_stock);
		structureRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_structrue);

		// 存栏、结构分析监听
		stockAnalysisButton = (Button) findViewById(R.id.btnStockAnalysis);
		stockAnalysisButton.setOnClickListener(this);
		structureAnalysisButton = (Button) findViewById(R.id.btnStructureAnalysis);
		structureAnalysisButton.setOnClickListener(this);

		// 设置存栏按钮不可用
		stockAnalysisButton.setEnabled(false);

		refreshDateView = (TextView) findViewById(R.id.textview_refreshdate);

		parentView = findViewById(R.id.parentview);
		secondTopView = findViewById(R.id.second_top_view);

		radioGroupFrame = findViewById(R.id.radio_group_framelayout);

		timeUpdateLayout = (LinearLayout) findViewById(R.id.time_update_layout);
		stockRadioGroup.setOnCheckedChangeListener(new AnalysisTypeCheckListener(this));
		structureRadioGroup.setOnCheckedChangeListener(new AnalysisSubjectCheckListener(this));
	}

	private void enableAnalysisButtons() {
		stockAnalysisButton.setEnabled(true);
		structureAnalysisButton.setEnabled(true);
	}

	private void enableTimeButtons() {
		weekButton.setEnabled(true);
		monthButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:// 返回
			this.finish();
			break;
		case R.id.top_right_btn:// 刷新按钮
			requestData();
			break;
		case R.id.btnWeek:// 周
			// Re-enabling both buttons and then disabling the tapped one keeps exactly one range
			// marked, so requestData sends the matching dayNum.
			enableTimeButtons();
			weekButton.setEnabled(false);
			requestData();

			break;
		case R.id.btnMonth:// 月
			enableTimeButtons();
			monthButton.setEnabled(false);
			requestData();

			break;
		case R.id.btnStockAnalysis:// 存栏分析（显示时间按钮）
			enableAnalysisButtons();
			stockAnalysisButton.setEnabled(false);
			// Visibility of stockRadioGroup is what requestData checks to choose between stock and
			// structure queries, so it must change before the request is sent.
			stockRadioGroup.setVisibility(View.VISIBLE);
			structureRadioGroup.setVisibility(View.GONE);
			// Structure analysis has no day range, so the week/month buttons are hidden for it.
			setTimeButtonsVisible(true);
			requestData();
			break;
		case R.id.btnStructureAnalysis:// 结构分析（隐藏时间按钮）
			enableAnalysisButtons();
			structureAnalysisButton.setEnabled(false);
			stockRadioGroup.setVisibility(View.GONE);
			structureRadioGroup.setVisibility(View.VISIBLE);
			setTimeButtonsVisible(false);
			requestData();

			break;

		case R.id.btnOrganization:// 组织机构
			// The popup reports the picked department through onOrganizationSelected, which stores
			// its code and reloads.
			OrganizationPopup popup = new OrganizationPopup(this, false);
			popup.setListener(this);
			popup.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public int getLayout() {
		return R.layout.activity_famers_analysis;
	}

	@Override
	public void onOrganizationSelected(Organization organization) {
		organizationButton.setText(organization.getName());

		// 保存所选部门的值
		deptCode = organization.getCode();
		requestData();

	}

	@Override
	public void onOrganizationListSelected(ArrayList<Organization> orgList) {

	}

	/**
	 * Returns "" when the cursor is null, has no row, the value is null, or the query throws. The
	 * cursor is always closed.
	 */
	private String getParentCode() {
		String parentCode = "";
		Cursor cursor = null;
		try {
			// Selects parentCode from the row whose deviceId equals the current account; only the
			// first row is read.
			cursor = database.query("v30_md_organization", new String[] { "parentCode" }, "deviceId=?",
					new String[] { PreferenceHelper.getCurrentAccountFromContext(this) }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("parentCode"))) {
					parentCode = cursor.getString(cursor.getColumnIndex("parentCode"));
				}
			}
		} catch (Exception e) {
			parentCode = "";
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return parentCode;
	}

	private void setTimeButtonsVisible(boolean state) {
		if (state) {
			weekButton.setVisibility(View.VISIBLE);
			monthButton.setVisibility(View.VISIBLE);
		} else {
			weekButton.setVisibility(View.GONE);
			monthButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Without a network connection it dismisses any progress, shows an alert and sends nothing.
	 * Otherwise it builds one JSON request from the current view state, shows a progress dialog
	 * and posts it; the returned handle is kept so the back key and onDestroy can cancel it.
	 */
	final void requestData() {
		if (!TimeUtils.isNetworkAvailable(this)) {
			dissmissProgress();
			DialogHelper.getInstance(this).showAlertDialog("温馨提示", "未连接网络", "确定", new FamerAnalysisDialogListener(this));
			return;
		}
		try {
			JsonObject2 jo = new JsonObject2();
			// "aah_stock" is the default type; the structure branch below overwrites it, and a
			// structure radio id that matches no case leaves this default.
			jo.put("type", "aah_stock");
			jo.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
			jo.put("lastUpdateTime", "");
			// With an empty deptCode, message 5 goes to the handler and the request is still sent,
			// only without a deptCode key.
			if (!deptCode.isEmpty()) {
				jo.put("deptCode", deptCode);
			} else {
				handler.sendEmptyMessage(5);
			}
			if (stockRadioGroup.getVisibility() == View.VISIBLE) {
				jo.put("reportType", "1");
				// trendType is 1 for the stock radio button and 2 for the structure one; with
				// neither checked it is left out.
				if (stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStock) {
					jo.put("trendType", "1");
				} else if (stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStructure) {
					jo.put("trendType", "2");
				}
				// dayNum is 7 when week is the disabled (selected) button and 30 when month is; if
				// both are enabled no dayNum is sent.
				if (weekButton.isEnabled() == false) {
					jo.put("dayNum", "7");
				} else if (monthButton.isEnabled() == false) {
					jo.put("dayNum", "30");
				}
			} else {
				switch (structureRadioGroup.getCheckedRadioButtonId()) {
				case R.id.customer_status_radiobtn:// 养殖户状态
					jo.put("type", "aah_cusUsingStatus");
					break;
				case R.id.sow_herds_radiobtn:// 母猪头数
					jo.put("type", "aah_cusAnalysisSowCount");
					break;
				case R.id.pig_herds_radiobtn:// 生猪出栏量
					jo.put("type", "aah_cusAnalysisHogCount");
					break;
				case R.id.market_radiobtn:// 市场份额
					jo.put("type", "aah_cusAnalysisMarket");
					break;
				case R.id.material_habit_radiobtn:// 原料使用习惯
					jo.put("type", "aah_cusAnalysisMaterials");
					break;
				case R.id.farmers_question_radiobtn:// 养殖户问题
					jo.put("type", "aah_cusAnalysisFindProblem");
					break;
				default:
					break;
				}
			}
			createProgress("请稍候…", "正在刷新数据…");
			HttpClient client = SOSApplication.getAppManager();
			// The whole JSON text travels as the single form field "downlinkReqStr".
			RequestParams params = new RequestParams("downlinkReqStr", jo.toString());
			request = client.post(getApplicationContext(), ApiUrls.getDownlinkUrl(), params,
					new FamerAnalysisResponseHandler(this));
		} catch (JsonException e) {
			// A JSON build failure ends the same way as the offline case: progress dismissed and
			// the same alert shown.
			dissmissProgress();
			DialogHelper.getInstance(this).showAlertDialog("温馨提示", "未连接网络", "确定", new FamerAnalysisDialogListener(this));
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true, so it does not close the screen here; it only dismisses the progress
		// dialog and cancels any pending request.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dissmissProgress();
			if (request != null) {
				request.cancel(true);
				request = null;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Each array element gives one slice from its "text" and "count" fields; an empty array gives
	 * a pie with no series. A missing key or a bad value throws JsonException to the caller.
	 */
	PieData parsePie(JsonArray ja) throws JsonException {
		PieData total = new PieData();
		total.setTitle("");
		total.setSubTitle("");
		List<PieSerie> pieSerieList = new ArrayList<PieSerie>();
		for (int i = 0; i < ja.length(); i++) {
			JsonObject2 jsonObject = ja.getJsonObject(i);
			PieSerie pieSerie = new PieSerie();
			pieSerie.setName(jsonObject.getString("text"));
			pieSerie.setNum(jsonObject.getInt("count"));
			pieSerieList.add(pieSerie);
		}
		total.setSeries(pieSerieList);

		return total;
	}

	/**
	 * Each element gives one bar named by "text" with height "count".
	 */
	final HistogramData parseHistogram(JsonArray ja) throws JsonException {
		HistogramData total = new HistogramData();
		total.setVerticalAxisTitle("养殖户数（个）");
		total.setHorizontalAxisTitle("");
		List<HistogramItem> itemList = new ArrayList<HistogramItem>();
		for (int i = 0; i < ja.length(); i++) {
			JsonObject2 jsonObject = ja.getJsonObject(i);
			HistogramItem item = new HistogramItem();
			item.setName(jsonObject.getString("text"));
			item.setNum(jsonObject.getInt("count"));
			itemList.add(item);
		}
		total.setHistogramList(itemList);
		return total;
	}

	/**
	 * Per element, "valueStop" goes to red, "valuePotential" to green and "valueIng" to blue, with
	 * "historyDate" as the label.
	 */
	final ThreeColorChartData parseThreeColorChart(JsonArray ja) throws JsonException {
		ThreeColorChartData total = new ThreeColorChartData();
		total.setTitle("市场");

		total.setyTitle("存栏量（头）");
		List<ThreeColorItem> threeColorItems = new ArrayList<ThreeColorItem>();
		for (int i = 0; i < ja.length(); i++) {
			JsonObject2 jsonObject = ja.getJsonObject(i);
			String historyDate = jsonObject.getString("historyDate");
			int redValue = jsonObject.getInt("valueStop");
			int valueIng = jsonObject.getInt("valueIng");
			int greenValue = jsonObject.getInt("valuePotential");
			ThreeColorItem threeColorItem = new ThreeColorItem();
			threeColorItem.setName(historyDate);
			threeColorItem.setRed(redValue);
			threeColorItem.setGreen(greenValue);
			threeColorItem.setBlue(valueIng);
			threeColorItems.add(threeColorItem);
		}
		total.setAllItem(threeColorItems);
		return total;
	}

	/**
	 * Per element, "growValue" becomes top, "reduceValue" bottom and "netGrowthValue" area,
	 * labelled by "historyDate".
	 */
	final TrendsData parseTrends(JsonArray ja) throws JsonException {
		TrendsData total = new TrendsData();
		total.setTitle("");
		total.setyTitle("养殖户数（个）");
		List<TrendsItem> trendsItems = new ArrayList<TrendsItem>();
		for (int i = 0; i < ja.length(); i++) {
			JsonObject2 jsonObject = ja.getJsonObject(i);
			String historyDate = jsonObject.getString("historyDate");
			int topValue = jsonObject.getInt("growValue");
			int bottomValue = jsonObject.getInt("reduceValue");
			int areaValue = jsonObject.getInt("netGrowthValue");
			TrendsItem threeColorItem = new TrendsItem();
			threeColorItem.setName(historyDate);
			threeColorItem.setBottom(bottomValue);
			threeColorItem.setTop(topValue);
			threeColorItem.setArea(areaValue);
			trendsItems.add(threeColorItem);
		}
		total.setAllItems(trendsItems);
		return total;
	}

	/**
	 * Screen height minus status bar and the measured heights of the four fixed views, converted
	 * from px to dip. For example 1280 - 50 - 100 - 80 - 120 - 60 leaves 870 px before conversion.
	 * The views must already be measured, or their heights count as 0.
	 */
	private int computeContentHeight() {
		int bottom = DensityUtil.px2dip(this, getScreenHeight() - getStatusBarHeight(this)
				- parentView.getMeasuredHeight() - secondTopView.getMeasuredHeight() - radioGroupFrame.getMeasuredHeight()
				- timeUpdateLayout.getMeasuredHeight());
		return bottom;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured heights are only ready once the window has focus, so the first request waits
		// for this point. If the computed height is itself 0, the next focus change repeats both
		// steps.
		if (contentHeight == 0) {
			contentHeight = computeContentHeight();
			requestData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps the response handler from running after the activity is gone.
		if (request != null) {
			request.cancel(true);
			request = null;
		}
	}

}
