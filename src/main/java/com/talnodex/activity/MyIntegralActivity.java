/*
 * Shows the user's level and a bar chart of integral points per month. An instance initializer
 * seeds seven zero-count month items, and onCreate draws them at once and then posts a request for
 * the monthly history. MyIntegralResponseHandler passes the response text to parseIntegral, which
 * replaces monthItems from the server data and redraws the chart through buildChart. The header
 * and two layouts each log a user-track event and then finish the screen or open another activity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.entity.RewardSummary;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.VisitChartData;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NickName(value = "wdjf")
public class MyIntegralActivity extends UserTrackActivity implements
		View.OnClickListener {

	private RelativeLayout earnLayout;
	private RelativeLayout costLayout;
	private TextView backText, detailText;
	private TextView levelText;;
	private ChartHorizontalScrollView chartView;

	/**
	 * Feeds buildChart: each item's value is the bar label and its count is the bar value.
	 */
	ArrayList<IntegralItem> monthItems = new ArrayList<IntegralItem>();
	Handler handler;
	{// Add Default Items

		IntegralItem item;
		// Runs before the constructor body; i from 5 to 11 gives seven items labelled 5月 through
		// 11月, each with count 0.
		for (int i = 5; i < 12; i++) {
			item = new IntegralItem(this);
			item.value = i + "月";
			item.count = 0;
			monthItems.add(item);
		}
		handler = new MyIntegralHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		bindViews();
		bindData();

		requestIntegral();
	}

	private void bindViews() {

		earnLayout = (RelativeLayout) findViewById(R.id.my_integral_howto_earn_integral_layout);
		earnLayout.setOnClickListener(this);
		costLayout = (RelativeLayout) findViewById(R.id.my_integral_howto_cost_integral_layout);
		costLayout.setOnClickListener(this);
		backText = (TextView) findViewById(R.id.go_back);
		backText.setOnClickListener(this);
		detailText = (TextView) findViewById(R.id.my_integral_detail);
		detailText.setOnClickListener(this);
		levelText = (TextView) findViewById(R.id.my_levle_num);

	}

	private void bindData() {

		chartView = (ChartHorizontalScrollView) findViewById(R.id.firstpage_line_chart);
		// The first chart uses the seeded zero counts, so the chart is on screen before the server
		// answers.
		chartView.setChart(buildChart(), 0);

		// The level shown comes from the stored reward summary, which getOrCreateIntegral returns,
		// creating it if needed.
		RewardSummary rs = IntegralHelper.getOrCreateIntegral(this);
		levelText.setText("" + rs.getLevel());

	}

	private BarChartView buildChart() {

		// Chart configuration and value formatter are taken from a VisitChartData built over a
		// fixed summary table; only the bars come from monthItems.
		VisitChartData visitData = new VisitChartData();
		VisitSummaryTable table = new VisitSummaryTable();
		table.setAllDay("13");
		table.setVisitPoint("3");
		visitData.setSummary(table);
		BarChartView dataChart = new BarChartView(true);

		dataChart
				.setBarColor(SOSApplication.getInstance().getResources()
						.getColor(R.color.report_customer_all));
		dataChart.setChartConfig(visitData.getChartConfig());
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<String> valueLabels = new ArrayList<String>();
		ValueFormatter vf = visitData.getValueFormatter();
		if (vf != null) {
			dataChart.setValueFormatter(vf);
		}

		// One flag is kept per label; a checked item marks the bar before it instead of itself.
		ArrayList<Boolean> markerFlags = new ArrayList<Boolean>();
		ArrayList<Integer> values = new ArrayList<Integer>();
		int length = monthItems.size();
		IntegralItem item;
		for (int i = 0; i < length; i++) {
			item = monthItems.get(i);

			labels.add(item.value);

			valueLabels.add(item.count + "");

			values.add(item.count);

			// With seven unchecked items the flags come out F,F,F,F,F,T,F, so the second-to-last
			// bar is marked; a checked item at index 3 sets index 2 true and adds false for
			// itself, while index 0 never takes this branch.
			if (item.checked && i > 0) {
				markerFlags.set(i - 1, true);
				markerFlags.add(false);
			} else if (i == length - 2) {
				markerFlags.add(true);
			} else {
				markerFlags.add(false);
			}
		}
		dataChart.setLabels(labels);
		dataChart.setValueLabels(valueLabels);
		dataChart.setMarkerFlags(markerFlags);

		if (values.size() > 0) {
			ArrayList<Integer> heights = new ArrayList<Integer>();
			// bar heights relative to the largest value, scaled to 1000
			int max = Collections.max(values);
			for (Integer value : values) {
				heights.add((int) ((value / (double) max) * 1000));
			}
			dataChart.setHeights(heights);
		}

		return dataChart;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			// Every branch logs a user-track event before it acts.
			UserTrackLogger.trackEvent("fh");
			finish();
			break;
		case R.id.my_integral_detail:
			UserTrackLogger.trackEvent("jfmx");
			startActivity(new Intent(this, IntegralRecordActivity.class));
			break;
		case R.id.my_integral_howto_earn_integral_layout:
			UserTrackLogger.trackEvent("zqjf");
			startActivity(new Intent(this, TodayTaskRewardActivity.class));
			break;
		case R.id.my_integral_howto_cost_integral_layout:
			UserTrackLogger.trackEvent("hjf");
			startActivity(new Intent(this, IntegralMallActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the shared DialogHelper dialog, including the progress shown by
		// requestIntegral, when the screen goes away.
		DialogHelper.getInstance(this).dismiss();
	}

	private void requestIntegral() {

		DialogHelper.getInstance(this).showProgress(
				getResources().getString(R.string.log_in_show_progress_tips),
				"正在处理...");
		// The progress can be cancelled by the user while the request is pending.
		DialogHelper.getInstance(this).setCancelable(true);

		JSONObject jsonObject = new JSONObject();
		// If building the JSON fails, the trace is printed and the request is still sent with
		// whatever the object holds.
		try {
			jsonObject.put("deviceId",
					PreferenceHelper.getCurrentAccountFromContext(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient client = new HttpClient();
		client.setTimeouts(2000, 10 * 1000);
		// The whole JSON body travels as the single form parameter integralReqStr.
		RequestParams params = new RequestParams("integralReqStr",
				jsonObject.toString());
		client.sendRequest(this, ApiUrls.getIntegralMonthHistoryUrl(),
				params, new MyIntegralResponseHandler(this));
	}

	final void parseIntegral(String responseString) {

		// The raw response is logged before parsing.
		Logger.info("MyIntegralActivity", responseString);

		try {
			String result = "";
			String desc = "";
			String data = "";
			JSONObject jsonObject = new JSONObject(responseString);

			// Each key is optional; a missing result leaves result as the empty string, which
			// counts as failure below.
			if (jsonObject.has("result")) {
				result = jsonObject.get("result").toString();
			}

			if (jsonObject.has("desc")) {
				desc = jsonObject.get("desc").toString();
			}

			if (jsonObject.has("data")) {
				data = jsonObject.get("data").toString();
			}

			// Only result "0" counts as success; getJSONArray then throws if data is missing or is
			// not an array, and the catch below swallows that without redrawing.
			if ("0".equals(result)) {

				JSONArray dataArray = jsonObject.getJSONArray("data");

				// An empty array keeps the current items, defaults included, though the chart is
				// still rebuilt below.
				if (null != dataArray && dataArray.length() > 0) {
					int length = dataArray.length();
					monthItems.clear();
					JSONObject monthObject;

					for (int i = 0; i < length; i++) {
						// Re-parsing each element's text accepts both JSON objects and strings
						// that hold an object's JSON.
						monthObject = new JSONObject(dataArray.get(i)
								.toString());
						String iMonth = "0";
						int count = 0;
						if (monthObject.has("INTEGRAL_SUM"))
							count = monthObject.getInt("INTEGRAL_SUM");

						if (monthObject.has("INTEGRAL_MM"))
							iMonth = monthObject.getString("INTEGRAL_MM");

						// INTEGRAL_MM is parsed as yyyy-MM, and Date.getMonth is zero-based, so a
						// value of 7 becomes the label 8月.
						int iMapMonthLabel = TimeUtils
								.parseToDate(iMonth, "yyyy-MM").getMonth();

						iMonth = "" + (iMapMonthLabel + 1);

						IntegralItem item = new IntegralItem(this, iMonth + "月", count);
						monthItems.add(item);
					}
				}
				chartView.setChart(buildChart(), 0);

			} else {
				// On failure, desc is toasted; it is the empty string if the response had no desc.
				showToast(desc);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

}
