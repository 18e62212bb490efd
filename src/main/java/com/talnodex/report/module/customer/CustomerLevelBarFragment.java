/*
 * Chart view of total customers for a ReportSift. loadReport fills three cards from a data map
 * keyed MAIN, LEVEL, DAYSTREND and PIEDATA. Card one shows the total and new counts with a caption
 * naming the period. Card two shows the daily trend and is hidden for yesterday. Card three fills
 * a pie chart and its legend list. loadReport uses views bound in onCreateView, so it must run
 * after it. The item-click listener, close listener, adapter and post-layout runnable are all
 * given this fragment.
 */
package com.talnodex.report.module.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户总量分析
 */
@NickName("客户总量统计图")
public class CustomerLevelBarFragment extends BaseReportFragment {

	private RelativeLayout cardTwoLayout;
	private RelativeLayout cardThreeLayout;
	private RelativeLayout cardOneLayout;

	ScrollView scrollView;
	PieView pieView;
	private ListViewForScrollView pieListView;
	private CustomerLevelBarAdapter pieAdapter;
	ArrayList<PieSerie> pieSeries;
	private ChartHorizontalScrollView trendView;

	private TextView sumText;
	private TextView perNumText;
	private TextView newNameText;
	TextView tipText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.customerlevel_pie, container,
				false);
		scrollView = (ScrollView) view.findViewById(R.id.sv_main);
		// CARD_ONE
		cardOneLayout = (RelativeLayout) view.findViewById(R.id.rl_card_1);
		sumText = (TextView) view.findViewById(R.id.tv_customer_new_sum);
		perNumText = (TextView) view.findViewById(R.id.tv_customer_new_per_num);
		newNameText = (TextView) view.findViewById(R.id.tv_customer_new_name);
		// CARD_TWO
		cardTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_card_2);
		trendView = (ChartHorizontalScrollView) view
				.findViewById(R.id.lineview_card_2);
		// CARD_THREE
		cardThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_card_3);
		pieView = (PieView) view.findViewById(R.id.pieview_card_3);
		pieListView = (ListViewForScrollView) view
				.findViewById(R.id.pielist_card_3);
		tipText = (TextView) view.findViewById(R.id.tv_report_tip_1);

		view.setBackgroundDrawable(new WatermarkDrawable(0xffffffff));
		initListeners();
		return view;

	}

	private void initListeners() {
		pieListView.setOnItemClickListener(new CustomerLevelBarItemClickListener(this));
		// The tip is hidden whenever isReportTipPieClicked() returns true, and it is checked each
		// time the view is created.
		tipText.setVisibility(PreferenceHelper.isReportTipPieClicked()?View.GONE:View.VISIBLE);
		tipText.setOnClickListener(new CustomerLevelBarCloseListener(this));
	}

	@Override
	public void loadReport(HashMap<String, Object> dataMaps, ReportSift sift) {

		// With a null sift no card is updated, but the scroll runnable is still posted.
		if (sift != null) {
			// MAIN
			ArrayList<DepartmentStat> datas = (ArrayList<DepartmentStat>) dataMaps
					.get("MAIN");
			if (datas != null && datas.size() > 0) {
				// For the level 全部, both counts come from the first MAIN row. For any other level
				// they come from a single DepartmentStat under LEVEL, or show 0 and 0 when LEVEL
				// is absent.
				if ("全部".equals(sift.customerlevel)) {
					DepartmentStat mainData = datas.get(0);
					sumText.setText(mainData.getNumall() + "");
					perNumText.setText(mainData.getNumnew() + "");
				}else {
					DepartmentStat levelStat = (DepartmentStat) dataMaps.get("LEVEL");
					if (levelStat != null) {
						sumText.setText(levelStat.getNumall() + "");
						perNumText.setText(levelStat.getNumnew() + "");
					}else {
						sumText.setText(0+ "");
						perNumText.setText(0 + "");
					}
				}

			} else {
				// A missing or empty MAIN shows 0 for both counts, even if LEVEL holds data.
				sumText.setText(0 + "");
				perNumText.setText(0 + "");
			}

			// CARD_ONE
			if (ReportSift.YEST.equals(sift.time)) {
				// Only these five labels set the caption; TODAY or any other value leaves the
				// previous caption text unchanged.
				newNameText.setText("昨日新增");
			} else if (ReportSift.WEEK.equals(sift.time)) {
				newNameText.setText("本周新增");
			} else if (ReportSift.MONTH.equals(sift.time)) {
				newNameText.setText("本月新增");
			} else if (ReportSift.LAST_MONTH.equals(sift.time)) {
				newNameText.setText("上月新增");
			} else if (ReportSift.HISTORY_MONTH.equals(sift.time)) {
				// A history month puts the stored month text in front of the suffix, so the
				// caption follows history_month.
				newNameText.setText(sift.history_month + "新增");
			}

			// CARD_TWO
			if (!ReportSift.YEST.equals(sift.time)) {
				// The trend card is shown for every period except yesterday. Missing DAYSTREND
				// data clears the chart but leaves the card visible.
				BarChartView mainTrendData = (BarChartView) dataMaps
						.get("DAYSTREND");
				if (mainTrendData != null) {
					trendView.setData(mainTrendData,0);
				} else {
					trendView.clearData();
				}
				cardTwoLayout.setVisibility(View.VISIBLE);
			} else {
				cardTwoLayout.setVisibility(View.GONE);
			}

			// CARD_THREE
			@SuppressWarnings("unchecked")
			ArrayList<ArrayList<PieSerie>> pieDatas = (ArrayList<ArrayList<PieSerie>>) dataMaps
					.get("PIEDATA");
			// PIEDATA is expected to hold the legend series at index 0 and the pie slices at index
			// 1.
			if (pieDatas != null && pieDatas.size() > 0) {
				pieSeries = pieDatas.get(0);
				// Each load makes a new adapter, and requestLayout asks the list to measure itself
				// again for the new rows.
				pieAdapter = new CustomerLevelBarAdapter(this);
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
				// load. Clearing it in place and notifying the adapter empties the legend left
				// over from that load.
				if (pieAdapter != null) {
					pieSeries.clear();
					pieAdapter.notifyDataSetChanged();
				}

			}
		}
		// The runnable is queued on the UI thread, so it runs after this method has updated the
		// views.
		scrollView.post(new CustomerLevelBarPoster(this));

	}
}
