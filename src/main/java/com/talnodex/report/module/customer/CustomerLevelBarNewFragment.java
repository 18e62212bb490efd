/*
 * Chart view of newly added customers for a ReportSift. loadReport fills up to four cards from a
 * data map keyed MAIN, LEVEL, DAYSTREND, PERDAYRANKING and PIEDATA. Card one shows the new count
 * and a per-day average. Card two shows the daily trend and is hidden for yesterday together with
 * the average row. Card three shows the PERDAYRANKING bar chart only when isDept is set. Card four
 * shows a pie chart with its legend list. onCreateView binds the views and must run before
 * loadReport.
 */
package com.talnodex.report.module.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieMainData;
import com.talnodex.report.view.PieView;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增客户数据
 */

@NickName("新增客户统计图")
public class CustomerLevelBarNewFragment extends BaseReportFragment {

	private RelativeLayout cardTwoLayout;
	private RelativeLayout cardThreeLayout;
	private RelativeLayout cardFourLayout;
	private RelativeLayout cardOneLayout;
	private LinearLayout numLayout;

	ScrollView scrollView;
	PieView pieView;
	private ListViewForScrollView pieListView;
	private CustomerLevelBarNewAdapter pieAdapter;
	ArrayList<PieSerie> pieSeries;
	private ChartHorizontalScrollView trendView;
	private ChartHorizontalScrollView barView;

	private TextView sumText;
	private TextView perNumText;
	TextView tipText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.customerlevel_pie_new, container,
				false);
		scrollView = (ScrollView) view.findViewById(R.id.sv_main);
		// CARD_ONE
		cardOneLayout = (RelativeLayout) view.findViewById(R.id.rl_card_1);
		numLayout = (LinearLayout) view
				.findViewById(R.id.ll_customer_new_num);
		sumText = (TextView) view.findViewById(R.id.tv_customer_new_sum);
		perNumText = (TextView) view.findViewById(R.id.tv_customer_new_per_num);
		// CARD_TWO
		cardTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_card_2);
		trendView = (ChartHorizontalScrollView) view
				.findViewById(R.id.lineview_card_2);
		// CARD_THREE
		cardThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_card_3);
		barView = (ChartHorizontalScrollView) view
				.findViewById(R.id.barview_card_3);
		// CARD_FOUR
		cardFourLayout = (RelativeLayout) view.findViewById(R.id.rl_card_4);
		pieView = (PieView) view.findViewById(R.id.pieview_card_4);
		pieListView = (ListViewForScrollView) view
				.findViewById(R.id.pielist_card_4);
		tipText = (TextView) view.findViewById(R.id.tv_report_tip_1);

		view.setBackgroundDrawable(new WatermarkDrawable(0xffffffff));
		initListeners();
		return view;

	}

	private void initListeners() {
		pieListView.setOnItemClickListener(new CustomerLevelBarNewItemClickListener(this));
		tipText.setVisibility(PreferenceHelper.isReportTipPieClicked()?View.GONE:View.VISIBLE);
		tipText.setOnClickListener(new CustomerLevelBarNewCloseListener(this));
	}

	@Override
	public void loadReport(HashMap<String, Object> dataMaps, ReportSift sift) {

		if (sift != null) {

			// MAIN
			int dayCount = 1;
			ArrayList<DepartmentStat> datas = (ArrayList<DepartmentStat>) dataMaps
					.get("MAIN");
			// When MAIN is missing or empty, neither count is updated, so the previous values stay
			// on screen.
			if (datas != null && datas.size() > 0) {
				DepartmentStat mainData ;
				if ("全部".equals(sift.customerlevel)) {
					mainData = datas.get(0);
				}else {
					// Unlike the total-customer view, a level other than 全部 reads a list under
					// LEVEL and takes its first row. LEVEL must then be present and non-empty.
					ArrayList<DepartmentStat> levelStat = (ArrayList<DepartmentStat>) dataMaps.get("LEVEL");
					mainData = levelStat.get(0);
				}
				sumText.setText(mainData.getNumnew() + "");
				// This sets the divisor for the average. Yesterday uses 1. This week uses the
				// weekday index minus 1, and 7 when that is 0. This month uses the day of the
				// month minus 1, and 30 when that is 0. Last month and history months use 30.
				// TODAY or any other label keeps 1. Example: on the 16th with MONTH, dayCount is
				// 15, and the new count is passed with 15 to ratioInt.
				if (ReportSift.YEST.equals(sift.time)) {
					dayCount = 1;
				} else if (ReportSift.WEEK.equals(sift.time)) {
					dayCount = DateUtils2.todayWeekdayIndex() - 1;
					if (dayCount == 0) {
						dayCount = 7;
					}
				} else if (ReportSift.MONTH.equals(sift.time)) {
					dayCount = DateUtils2.todayDayOfMonth() - 1;
					if (dayCount == 0) {
						dayCount = 30;
					}
				} else if (ReportSift.HISTORY_MONTH.equals(sift.time)
						|| ReportSift.LAST_MONTH.equals(sift.time)) {
					dayCount = 30;
				}
				if (dayCount == 0) {
					dayCount = 1;
				}

				// The divisor is never 0 here, because every branch above that can give 0 replaces
				// it and the check just before falls back to 1.
				perNumText.setText(ColorAndRatioUtils.ratioInt(
						mainData.getNumnew(), dayCount)
						+ "");
			}

			// CARD_TWO
			if (!ReportSift.YEST.equals(sift.time)) {
				BarChartView mainTrendData = (BarChartView) dataMaps
						.get("DAYSTREND");
				if (mainTrendData != null) {
					trendView.setData(mainTrendData,0);
				} else {
					trendView.clearData();
				}
				// The average row follows the trend card: both are shown for every period except
				// yesterday.
				numLayout.setVisibility(View.VISIBLE);
				cardTwoLayout.setVisibility(View.VISIBLE);
			} else {
				numLayout.setVisibility(View.GONE);
				cardTwoLayout.setVisibility(View.GONE);
			}

			// CARD_THREE
			if (sift.isDept){
				// The ranking card appears only when isDept is set. Missing PERDAYRANKING data
				// clears the chart but keeps the card visible.
				BarChartView mainBarData = (BarChartView) dataMaps.get("PERDAYRANKING");
				if (mainBarData != null) {
					barView.setData(mainBarData,0);
				} else {
					barView.clearData();
				}
				cardThreeLayout.setVisibility(View.VISIBLE);
			} else {
				cardThreeLayout.setVisibility(View.GONE);
			}

			// CARD_FOUR
			@SuppressWarnings("unchecked")
			ArrayList<ArrayList<PieSerie>> pieDatas = (ArrayList<ArrayList<PieSerie>>) dataMaps
					.get("PIEDATA");
			// PIEDATA is expected to hold the legend series at index 0 and the pie slices at index
			// 1. Each load makes a new adapter for the legend.
			if (pieDatas != null && pieDatas.size() > 0) {
				pieSeries = pieDatas.get(0);
				pieAdapter = new CustomerLevelBarNewAdapter(this);
				pieListView.setAdapter(pieAdapter);
				pieListView.requestLayout();
				// 饼图
				ArrayList<PieMainData> mainPieData = (ArrayList) pieDatas.get(1);
				if (mainPieData != null && mainPieData.size() > 0) {

					pieView.setMainDate(mainPieData);
				} else {
					pieView.clearData();
				}
			} else {
				pieView.clearData();
				// Without pie data, pieSeries still refers to the list from the last successful
				// load. Clearing that list in place and notifying the adapter empties the stale
				// legend.
				if (pieAdapter != null) {
					pieSeries.clear();
					pieAdapter.notifyDataSetChanged();
				}

			}
		}
		// The runnable is queued on the UI thread, so it runs after this method has updated the
		// views.
		scrollView.post(new CustomerLevelBarNewPoster(this));

	}

}
