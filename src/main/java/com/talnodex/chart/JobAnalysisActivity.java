/*
 * Shows work analysis charts in a JavaScript-enabled WebView for the selected organizations,
 * choosing between day, week and month and between workload and time distribution. Period and type
 * buttons set the mode flags and post message 35 to JobAnalysisMessageHandler. Refresh and
 * organization picks rebuild requestArray and start worker runnables. requestReport posts the
 * request with JobAnalysisDataResponseHandler as callback, and buildPieData and buildHistogramData
 * turn the returned arrays into chart models. The first window focus measures chartHeight and
 * starts the local data load.
 */
package com.talnodex.chart;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.HistogramWithLineData;
import com.talnodex.customer.dao.HistogramWithLineItem;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.view.OrganizationPopup;
import com.talnodex.exreport.view.OrganizationSelectListener;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.sync.SyncCallback;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobAnalysisActivity extends BaseActivity implements
		View.OnClickListener, OrganizationSelectListener {
	private Button dayButton, weekButton, monthButton;
	Button refreshButton;
	private Button workPerformedButton, timeDistributionButton;
	private Button organizationButton;
	private ImageView backButton;
	WebView webView;

	private View parentView;
	private View secondTopView;
	private LinearLayout timeUpdateLayout;
	//更新日期视图
	TextView refreshDateView;
	private RequestHandle loadTask;

	HashMap<Integer, PieData> pieDataCache = new HashMap<Integer, PieData>();
	HashMap<Integer, HistogramWithLineData> histogramDataCache = 
			new HashMap<Integer, HistogramWithLineData>();
	
	//当前请求是否是时间分布(otherwise work analysis)
	boolean isTimeDistribution = false;

	
	/**
	 * Only one of the three is true after a period button is pressed, because resetPeriodSelection
	 * clears all three first; day is the initial choice.
	 */
	boolean isDayMode = true;
	boolean isWeekMode = false;
	boolean isMonthMode = false;
	int loadedCount ;
	
	/**
	 * Chart height in dp; 0 means it has not been measured yet, which onWindowFocusChanged uses as
	 * its trigger.
	 */
	int chartHeight ;

	/**
	 * Holds objects of the form {"code": ...}; while empty, requestReport sends no code field.
	 */
	JsonArray requestArray = new JsonArray();
	Handler handler = new JobAnalysisMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saveHtml();

		createIng();
		// webView is assigned in initButton, so it has to be non-null by this point.
		webView.setWebViewClient(new JobAnalysisWebViewClient(this));
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Cancels a request still in flight, passing true, and drops the handle.
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	

	@Override
	public void initData() {

	}

	private void initButton() {
		dayButton = (Button) findViewById(R.id.btnDay);
		dayButton.setOnClickListener(this);
		weekButton = (Button) findViewById(R.id.btnWeek);
		weekButton.setOnClickListener(this);
		monthButton = (Button) findViewById(R.id.btnMonth);
		monthButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.top_right_btn);
		refreshButton.setOnClickListener(this);
		workPerformedButton = (Button) findViewById(R.id.btnWorkPerformed);
		workPerformedButton.setOnClickListener(this);
		timeDistributionButton = (Button) findViewById(R.id.btnTimeDistribution);
		timeDistributionButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(this);
		organizationButton = (Button) findViewById(R.id.btnOrganization);
		organizationButton.setOnClickListener(this);
		
		// The disabled day and workload buttons show the initial selection, matching isDayMode
		// true and isTimeDistribution false.
		dayButton.setEnabled(false);
		workPerformedButton.setEnabled(false);
		webView = (WebView) findViewById(R.id.webview_content);
		refreshDateView = (TextView) findViewById(R.id.textview_refreshdate);
		
		parentView = findViewById(R.id.parentview);
		secondTopView = findViewById(R.id.second_top_view);
		timeUpdateLayout = (LinearLayout) findViewById(R.id.time_update_layout);
		
		webView.getViewTreeObserver().addOnGlobalLayoutListener(new JobAnalysisLayoutListener(this));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		
		// JavaScript is enabled just above, and the page can then call the bridge under the name
		// "demo".
		webView.addJavascriptInterface(new JobAnalysisJsBridge(this), "demo");
		saveHtml();
	}

	/**
	 * Clears every period flag and re-enables all three buttons; callers then set and disable the
	 * one chosen.
	 */
	private void resetPeriodSelection(){
		isDayMode = false;
		isWeekMode = false;
		isMonthMode = false;
		dayButton.setEnabled(true);
        weekButton.setEnabled(true);
        monthButton.setEnabled(true);
	}
	
	private void enableWorkButtons(){
		workPerformedButton.setEnabled(true);
		timeDistributionButton.setEnabled(true);
	}
	
	@Override
	public void initView() {
		initButton();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_job_analysis;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.top_left_imgBtn:
			this.finish();
			break;

		// 刷新
		case R.id.top_right_btn:
		{
			// The refresh button is disabled to block repeated taps while the load runs.
			refreshButton.setEnabled(false);
			createProgress("请稍后", "正在刷新数据");
			new Thread(new JobAnalysisLoadRunnable(this)).start();

			break;
		}
		// 日
		case R.id.btnDay: 
			resetPeriodSelection();
			isDayMode = true;
			dayButton.setEnabled(false);
			
			createProgress("请稍后", "正在加载数据");
			//reload data
			handler.sendEmptyMessage(35);
			
			break;
			
		// 周
		case R.id.btnWeek:
			resetPeriodSelection();
			isWeekMode = true;
			weekButton.setEnabled(false);
			createProgress("请稍后", "正在加载数据");
			//reload week data
			handler.sendEmptyMessage(35);
			break;
			
		// 月
		case R.id.btnMonth:
			resetPeriodSelection();
			isMonthMode = true;
			monthButton.setEnabled(false);
			createProgress("请稍后", "正在加载数据");
			//reload month
			handler.sendEmptyMessage(35);
			
			break;
			
		// 组织结构
		case R.id.btnOrganization:
				OrganizationPopup catePopup = new OrganizationPopup(this, false);
				catePopup.setListener(this);
				catePopup.showAtLocation((View) findViewById(R.id.parentview),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			break;
			
			// 工作量分析
		case R.id.btnWorkPerformed:
			// The workload and time distribution buttons work as a pair: both are enabled, then
			// the chosen one is disabled.
			isTimeDistribution = false;
			enableWorkButtons();
			workPerformedButton.setEnabled(false);
			
			//reload data
			handler.sendEmptyMessage(35);
			
			break;
		case R.id.btnTimeDistribution:
			isTimeDistribution = true;
			enableWorkButtons();
			timeDistributionButton.setEnabled(false);
			//reload data
			handler.sendEmptyMessage(35);
			
			break;
		default:
			break;
		}
	}
	@Override
	public void onOrganizationSelected(Organization node) {
		organizationButton.setText(node.getName());
		// A node whose getIsEmployee is "0" only changes the button text. Any other node replaces
		// requestArray with its one code; a null code gives an empty object.
		if (!node.getIsEmployee().equals("0")) {
			String code = node.getCode();
			JsonObject2 object = new JsonObject2();
			try {
				if (code != null) {
					object.put("code", code);
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
			requestArray = null;
			requestArray = new JsonArray();
			requestArray.put(object);
			
			createProgress("请稍后", "正在刷新数据");
			new Thread(new JobAnalysisReloadRunnable(this)).start();
		}
	}

	@Override
	public void onOrganizationListSelected(ArrayList<Organization> nodes) {
		
		
		requestArray = null;
		requestArray = new JsonArray();
		for (int i = 0; i < nodes.size(); i++) {
			JsonObject2 object = new JsonObject2();
			try {
				if (nodes.get(i).getCode() != null) {
					object.put("code", nodes.get(i).getCode());
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
			requestArray.put(object);
			
		}

		createProgress("请稍后", "正在刷新数据");
		new Thread(new JobAnalysisRetryRunnable(this)).start();
	}

	final void requestReport(JsonArray codes, String time,
			SyncCallback callBack) {
		// Without a network, message 3 goes to the handler and nothing is sent. The body carries
		// the type, the current account as deviceId, code only when codes is non-empty, and empty
		// time and lastUpdateTime values. It is posted as the form field "downlinkReqStr", and
		// loadTask is kept so onDestroy can cancel it.
		if (TimeUtils.isNetworkAvailable(this)) {
			JsonObject2 sendToServerJsonObject = new JsonObject2();
			try {
				// 拼报文
				sendToServerJsonObject.put("type", "aah_workAnalysisReport");
				String employeeCode = PreferenceHelper
						.getCurrentAccountFromContext(context);
				sendToServerJsonObject.put("deviceId", employeeCode);
				if (codes.length() != 0) {
					sendToServerJsonObject.put("code", codes);
				}
				sendToServerJsonObject.put("time", "");
				sendToServerJsonObject.put("lastUpdateTime", "");
				
				HttpClient httpClient = SOSApplication.getAppManager();
				RequestParams params = new RequestParams();
				String jsonString = sendToServerJsonObject.toString();
				params.put("downlinkReqStr", jsonString);
				
				loadTask = httpClient.post(getApplicationContext(), ApiUrls.getDownlinkUrl(), params, new JobAnalysisDataResponseHandler(this));
				
			} catch (JsonException e) {
				e.printStackTrace();
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Each element becomes one slice named by "category" and sized by "actualDuration" parsed as a
	 * Float. For example, {"category":"A","actualDuration":"2.5"} gives slice A of 2.5. A
	 * non-numeric duration throws NumberFormatException.
	 */
	final PieData buildPieData(JsonArray dataArray) throws JsonException {
		PieData chartData = new PieData();
		chartData.setTitle("工作分析");
		chartData.setSubTitle("工作分析");

		List<PieSerie> series = new ArrayList<PieSerie>();
		for (int i = 0; i < dataArray.length(); i++) {
			JsonObject2 object = dataArray.getJsonObject(i);
			PieSerie serie = new PieSerie();
			String name = object.getString("category");
			serie.setName(name);
			String actualDuration = object.getString("actualDuration");
			serie.setNum(new Float(actualDuration));
			series.add(serie);
		}
		chartData.setSeries(series);
		
		return chartData;

	}

	
	/**
	 * Each element becomes one bar pair: "planDuration" as the planned value and "actualDuration"
	 * as the real value, both parsed as Float and labelled by "category".
	 */
	public HistogramWithLineData buildHistogramData(JsonArray dataArray) throws JsonException{
		HistogramWithLineData histogramData = new HistogramWithLineData();
		
		histogramData.setHorizontalAxisTitle("工作分析图");
		histogramData.setVerticalAxisTitle("数值");
		
		List<HistogramWithLineItem> itemList = new ArrayList<HistogramWithLineItem>();
		for (int i = 0; i < dataArray.length(); i++) {
			JsonObject2 object = dataArray.getJsonObject(i);
			HistogramWithLineItem item = new HistogramWithLineItem();
			
			String name = object.getString("category");
			item.setName(name);
			
			String planDuration = object.getString("planDuration");
			item.setPlanNum(new Float(planDuration));
			
			String actualDuration = object.getString("actualDuration");
			item.setRealityNum(new Float(actualDuration));
			itemList.add(item);
		}
		histogramData.setHistogramList(itemList);
		
		return histogramData;
	}
	
	/**
	 * Screen height minus the status bar and the three header views, converted with px2dip. For
	 * example, 1920 − 72 − 150 − 120 − 90 = 1488 px before conversion. The measured heights are
	 * only valid after layout.
	 */
	private int computeChartHeight(){
		return DensityUtil.px2dip(
				this, 
				getScreenHeight() - 
				getStatusBarHeight(this) - 
				parentView.getMeasuredHeight() - 
				secondTopView.getMeasuredHeight() - 
				timeUpdateLayout.getMeasuredHeight());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only while chartHeight is 0, so normally once, at the first focus when layout is
		// done. If the computed height came out as 0, the next focus change would run it again.
		if(chartHeight == 0){
			createProgress("请稍后", "正在刷新数据");

			chartHeight = computeChartHeight();
			
			Thread loadLocalData = new Thread(new JobAnalysisLocalDataRunnable(this));
			loadLocalData.start();
		}
	}
}
