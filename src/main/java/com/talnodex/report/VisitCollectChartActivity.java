/*
 * Runs the visit-summary report screen: it wires the time, department and chart/table filter
 * headers and turns pop-menu choices into changes on the shared `sift` filter state. Time and
 * department changes reload data through the task from createLoadTask, while a type change only
 * swaps the shown fragment. The builder methods turn loaded data into display structures: per-day
 * average points, pie slices with whole-number percentages, and bar charts for counts and ratios.
 * A presenter built from the handler and `sift` is created in initViews.
 */
package com.talnodex.report;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.VisitDailyStat;
import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.module.visit.VisitDataController;
import com.talnodex.report.module.visit.VisitSumBarFragment;
import com.talnodex.report.module.visit.VisitSumFormFragment;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.PieMainData;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.ScreenshotUtil;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 报表-拜访汇总
 */
@NickName(value = "xscffx")
public class VisitCollectChartActivity extends BaseReportActivity implements
		View.OnClickListener {

	/** 时间维度筛选布局 */
	private RelativeLayout timeSiftLayout;

	/** 部门维度筛选布局 */
	private RelativeLayout deptSiftLayout;

	/** 统计图表维度筛选布局 */
	private RelativeLayout typeSiftLayout;

	/** 时间维度筛选标题 */
	private TextView timeSiftText;

	/** 部门维度筛选标题 */
	private TextView deptSiftText;

	/** 统计图表维度筛选标题 */
	private TextView typeSiftText;


	/** 分享按钮 */
	private ImageView shareButton;
	
	private TextView backButton;
	private TextView refreshText;

	/**
	 * Built in initViews from the activity's handler and `sift`, so it works on the same filter
	 * object that onItemsSelected changes.
	 */
	VisitDataController presenter;

	@Override
	protected Handler createHandler() {
		return new ChartRefreshHandler(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.report_visit_sum;
	};

	@Override
	protected void initViews() {
		// Relies on `handler` and `sift` already being set by the base activity when initViews
		// runs; otherwise the presenter would receive nulls.
		presenter = new VisitDataController(handler, sift);
	}

	@Override
	protected void initHeader() {
		backButton = (TextView) findViewById(R.id.top_left_imgBtn);
		timeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
		deptSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
		typeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
		
		timeSiftText = (TextView) findViewById(R.id.tv_sift_time);
		deptSiftText = (TextView) findViewById(R.id.tv_sift_dep);
		refreshText = (TextView) findViewById(R.id.tv_click_refresh);
		typeSiftText = (TextView) findViewById(R.id.tv_sift_type);
		
		shareButton = (ImageView) findViewById(R.id.iv_share);
		// The overlay behind an open pop menu; a tap on it closes the menu through the
		// sift_zhezhao case in onClick.
		popMenuContainer = findViewById(R.id.sift_zhezhao);
	}

	@Override
	protected void initFilter() {
		// Every view used here is looked up in initHeader, so that lookup must happen first or
		// these calls fail on null fields.
		backButton.setOnClickListener(this);
		timeSiftLayout.setOnClickListener(this);
		deptSiftLayout.setOnClickListener(this);
		typeSiftLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		popMenuContainer.setOnClickListener(this);
		refreshText.setOnClickListener(this);
	}

	@Override
	protected void setupData() {
		// Only owners see the department filter, and isDept is reset from isOwner here; a
		// department pick in onItemsSelected can set it to true again later.
		if(sift.isOwner){
			deptSiftLayout.setVisibility(View.VISIBLE);
			sift.isDept = true;
		}else{
			deptSiftLayout.setVisibility(View.GONE);
			sift.isDept = false;
		}
	}

	@Override
	protected void initEvents() {
			// For "历史数据" the label shows the formatted history_month rather than the literal
			// option name. The department label is only written for owners, because its layout is
			// hidden for everyone else.
			if("历史数据".equals(sift.time)){
				timeSiftText.setText(DensityUtil.formatMonth(sift.history_month));
			}else{
				timeSiftText.setText(sift.time);
			}
		
			if(sift.isOwner) {
				deptSiftText.setText(sift.department);
			}
			typeSiftText.setText(sift.type);
	}

	@Override
	protected BaseReportFragment createChartFragment() {
		return new VisitSumBarFragment();
	}

	@Override
	protected BaseReportFragment createTableFragment() {
		return new VisitSumFormFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			UserTrackLogger.logButtonClick("fh");
			exitPage();
			break;
		case R.id.rl_sift_time:
			UserTrackLogger.logButtonClick("sj");
			// The five options are at positions 0–4, and the mSelected index chosen below must
			// match these positions. The last item also takes sift.time.
			ArrayList<MenuItem> timeItems = new ArrayList<MenuItem>();
			timeItems.add(new MenuItem(false, "昨日", null));
			timeItems.add(new MenuItem(false, "本周", null));
			timeItems.add(new MenuItem(false, "本月", null));
			timeItems.add(new MenuItem(false, "上月", null));
			timeItems.add(new MenuItem(false, "历史数据", sift.time, null));

			ArrayList<Integer> mSelected = new ArrayList<Integer>(1);
			// Any time value not listed, "昨日" included, falls through to index 0.
			if ("本周".equals(sift.time)) {
				mSelected.add(1);
			} else if ("本月".equals(sift.time)) {
				mSelected.add(2);
			} else if ("上月".equals(sift.time)) {
				mSelected.add(3);
			} else if ("历史数据".equals(sift.time)) {
				mSelected.add(4);
			} else {
				mSelected.add(0);
			}
			
			// The last argument (1, 2 or 3 in the three menus) matches the event codes
			// onItemsSelected handles.
			showPopMenu(timeSiftText, timeItems, 1, null, "时间", mSelected, 1);
			break;
		case R.id.rl_sift_dep:
			UserTrackLogger.logButtonClick("bm");
			// The department tree is built from the application's organizations only on the first
			// open and is cached on sift, so later opens reuse it.
			if (sift.departmentMenuItem == null) {
				sift.departmentMenuItem = OrgUtils
						.buildMenuRoot(false, SOSApplication.getInstance()
								.getOrganizations());
			}
			ArrayList<MenuItem> departItems = new ArrayList<MenuItem>();
			departItems.add(sift.departmentMenuItem);
			// Gives the path to the current department code inside the tree, so the menu can open
			// with that entry selected.
			ArrayList<Integer> mDepartSelected = sift.findItemPath(sift.code,
					sift.departmentMenuItem);
			
			// 显示选择部门的弹出菜单
			showPopMenu(deptSiftText, departItems, 11, null, "部门", mDepartSelected, 2);
			break;
		case R.id.rl_sift_type:
			// 统计图表的维度筛选
			UserTrackLogger.logButtonClick("tb");
			// 统计图 maps to 1, 统计表 to 2, and anything else to 0. No item list is passed for this
			// menu.
			ArrayList<Integer> mTypes = new ArrayList<Integer>();
			if ("统计图".equals(sift.type)) {
				mTypes.add(1);
			} else if ("统计表".equals(sift.type)) {
				mTypes.add(2);
			} else {
				mTypes.add(0);
			}
			// 显示选择图表维度的弹出菜单
			showPopMenu(typeSiftText, null, 12,
					null, "图表", mTypes, 3);
			break;
		case R.id.iv_share:
			UserTrackLogger.logButtonClick("fx");
			ScreenshotUtil.shareScreenshot(this);
			
			break;
		case R.id.sift_zhezhao:
			dismissPopMenu();
			 break;
		// Reloads with the current filters unchanged.
		case R.id.tv_click_refresh:
			startLoadTask();
			break;
		}

	}

	@Override
	public void onItemsSelected(ArrayList items, String title, int event) {
		// 1: 时间, 2: 部门, 3: 图表类型
		if (event == 1) {
			  // Events 1 and 3 read items.get(0), so the list must hold at least one entry.
			  // Choosing "历史数据" opens dialog 0 and returns early, so sift.time stays as it was and
			  // nothing reloads here.
			  String time = (String) items.get(0);
			  if("历史数据".equals(time)){
				 showDialog(0); // 显示历史数据选择对话框
				 return;
			  }
			sift.time = time;

		} else if (event == 2) {
			// An empty department selection leaves the filter unchanged but still falls through to
			// dismiss the menu and reload.
			if (items != null && items.size() > 0) {
					sift.isDept = true;
					MenuItem item = (MenuItem) items.get(0);
					sift.department = item.getName();
					sift.code = item.getCode();
			}

		} else if (event == 3) {

			// A type change only affects how the data is shown. It swaps the fragment if one is
			// visible and refreshes the labels, then returns before startLoadTask, so no data is
			// fetched again.
			sift.type = (String) items.get(0);

			dismissPopMenu();

			if (currentFragment != null && currentFragment.isVisible()) {
				switchFragment();
			}
			initEvents();
			return;
		}
		// Time and department changes close the menu, reload data and refresh the header labels.
		dismissPopMenu();
		startLoadTask();
		initEvents();
	}

	@Override
	protected RetryTask createLoadTask() {
		return new VisitDataLoadTask(this);
	}

	/**
	 * 根据Handler 返回的数据构建统计页面的统计数据列表
	 */
	public List<ReportDataPoint> buildVisitItems(List<VisitDailyStat> visitList)
			throws ParseException {
		
		// For "本周" each label is the weekday of the date; otherwise it is the last two characters
		// of the date string, so a date ending in "07" gives "07". Each date must therefore be at
		// least two characters long.
		List<ReportDataPoint> visitItems = new ArrayList<ReportDataPoint>();
		for (VisitDailyStat visitStat : visitList) {

			String time;
			String date = visitStat.getDate();
			if("本周".equals(sift.time)) {
				time = DateUtils2.weekdayOfDate(date);
			}else{
				time = date.substring(date.length() - 2, date.length());
			}
			ReportDataPoint visitCountData = new ReportDataPoint();

			visitCountData.label = time;
			// The value is all visits divided by employee count. divideRounded returns it as a
			// string, which is parsed back to a float.
			visitCountData.value = Float.parseFloat(ColorAndRatioUtils.divideRounded(visitStat.getAllVisit(),visitStat.getEmplCount()));

			visitItems.add(visitCountData);
		}

		return visitItems;
	}

	/**
	 * 根据handler的到的数据构建饼状图数组
	 */
	final ArrayList buildPieData(PieData datas) {
 
		// Each series percent is num / total × 100, rounded half-up. String.valueOf feeds
		// BigDecimal the float's decimal text. Example: nums 1, 1, 1 of total 3 give 33, 33, 33.
		final float value_count = ColorAndRatioUtils.parseFloatOrZero(datas
				.getAllVisit());
		List<PieSerie> visitSerie = datas.getSeries();

		if (value_count != 0) {
			for (int i = 0, count = visitSerie.size(); i < count; i++) {
				PieSerie serie = visitSerie.get(i);

				serie.setPercent(new BigDecimal(String.valueOf((1.0f * serie
						.getNum() / (value_count * 1.0f)) * 100)).setScale(0,
						BigDecimal.ROUND_HALF_UP).intValue());

			}
			
			int countPercent = 0;
			for (PieSerie serie : visitSerie) {
				countPercent += serie.getPercent();
			}

			// Only a shortfall is corrected, and it all goes to the first series. In the example
			// the sum is 99, so the first series becomes 34 and the total is 100. A sum above 100
			// is left as it is.
			if (countPercent < 100) {

				PieSerie serie = visitSerie.get(0);
				serie.setPercent(serie.getPercent() + 100 - countPercent);
			}
		}else{
			// A zero total sets every percent to 0, so no slices are produced below.
			for (int i = 0, count = visitSerie.size(); i < count; i++) {
				PieSerie serie = visitSerie.get(i);		 
				serie.setPercent(0);
			}
		}
		// Colors are assigned by position from a palette sized to the series count.
		int[] colorPalette = ColorAndRatioUtils.colorPalette(visitSerie.size());
		for (int i = 0; i < visitSerie.size(); i++) {
			visitSerie.get(i).setColor(colorPalette[i]);
		}

		ArrayList<PieMainData> dataPie = new ArrayList<PieMainData>();
		for (int i = 0, count = visitSerie.size(); i < count; i++) {
			int percent = visitSerie.get(i).getPercent();
			// Series at 0% get no slice, but they stay in the full series list returned at index
			// 0.
			if (percent > 0) {
				dataPie.add(new PieMainData(percent * 1.0f, visitSerie.get(i)
						.getColor()));
			}
		}
		
		// The result is a raw two-element list: index 0 holds the series with percent and color
		// set, and index 1 holds the PieMainData slices. Callers must cast each one by its
		// position.
		ArrayList list = new ArrayList();
		list.add(visitSerie);
		list.add(dataPie);
		return list;
	}

	/**
	 * 构建拜访统计的图表
	 * 
	 * 使用图表view
	 */
	final BarChartView buildCountChart(List<QueryParams> vectors) {
		float maxCount = 0;

		// Sorts the caller's list in place. The bar value is parsed from getEndTime, and this pass
		// finds the maximum and the sum.
		Collections.sort(vectors, new DescendingEntryComparator(this));
		float sumCount = 0;
		float minCount = 0;
		for (QueryParams vector : vectors) {
			minCount = ColorAndRatioUtils.parseFloatOrZero(vector
					.getEndTime());
			maxCount = minCount > maxCount ? minCount : maxCount;
			sumCount += minCount;
		}

		BarChartView chartView = new BarChartView(false);
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<String> arrayList1 = new ArrayList<String>();
		ArrayList<Integer> arrayList2 = new ArrayList<Integer>();
		for (QueryParams temp : vectors) {
			// The label length limit is (12 − digits of pageIndex) / 2. For example, pageIndex 15
			// gives (12 − 2) / 2 = 5, so a longer name is cut to 5 characters and, when type is
			// "0", "(15)" is added. A short name gets the suffix only when type is "0" and
			// pageIndex is not 0.
			int orgMaxSize = (12 - ("" + temp.getPageIndex()).length()) / 2;
			arrayList.add(temp.getStartTime().length() > orgMaxSize ? temp.getType().equals("0")? temp.getStartTime()
					.substring(0, orgMaxSize) + "(" + temp.getPageIndex() + ")":temp.getStartTime()
					.substring(0, orgMaxSize) :(temp.getType().equals("0") &&  temp.getPageIndex() != 0) ?  temp
					.getStartTime() + "(" + temp.getPageIndex() + ")" : temp.getStartTime());
			// A "---" value is shown as "0" with a zero-height bar.
			if (temp.getEndTime().equals("---")) {
				arrayList1.add("0");
				arrayList2.add(0);
				continue;
			}
			arrayList1.add(temp.getEndTime());
			// Bar height is scaled against the largest value, so the tallest bar is the maximum.
			arrayList2
					.add(ColorAndRatioUtils
							.ratioInt(
									ColorAndRatioUtils
											.parseFloatOrZero(temp
													.getEndTime()), maxCount));
		}
		ArrayList<BarEntry> arrayList3 = new ArrayList<BarEntry>();
		// The average line is ratioInt(sum, max) divided by the bar count. ratioInt's result goes
		// into an Integer list, so this division is integer division and truncates. vectors must
		// not be empty, since the code divides by its size.
		arrayList3.add(new BarEntry(ColorAndRatioUtils.ratioInt(sumCount,
				maxCount) / vectors.size(), Color.parseColor("#c1ccd9")));
		chartView.setAverageEntries(arrayList3);
		chartView.setXLabels(arrayList);
		chartView.setValueTexts(arrayList1);
		chartView.setBarRatios(arrayList2);
		return chartView;
	}

	/**
	 * 构建拜访覆盖率的图表
	 * 
	 * 使用图表view
	 */
	final BarChartView buildRatioChart(List<QueryParams> vectors) {
		float maxCount = 0;

		// Works the same as buildCountChart, but ranks by the rate parsed from getSource.
		Collections.sort(vectors, new DescendingRateComparator(this));
		float sumCount = 0;
		float minCount = 0;
		for (QueryParams vector : vectors) {
			minCount = ColorAndRatioUtils.parseFloatOrZero(vector
					.getSource());
			maxCount = minCount > maxCount ? minCount : maxCount;
			sumCount += minCount;
		}

		BarChartView chartView = new BarChartView(false);
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<String> arrayList1 = new ArrayList<String>();
		ArrayList<Integer> arrayList2 = new ArrayList<Integer>();
		for (QueryParams temp : vectors) {
			int orgMaxSize = (12 - ("" + temp.getPageIndex()).length()) / 2;
			arrayList.add(temp.getStartTime().length() > orgMaxSize ? temp.getType().equals("0") ? temp.getStartTime()
					.substring(0, orgMaxSize) + "(" + temp.getPageIndex() + ")":temp.getStartTime()
					.substring(0, orgMaxSize) : (temp.getType().equals("0") && temp.getPageIndex() != 0) ?  temp
					.getStartTime() + "(" + temp.getPageIndex() + ")" : temp.getStartTime());
			if (temp.getSource().equals("---")) {
				arrayList1.add("0");
				arrayList2.add(0);
				continue;
			}
			// The value text is the rate × 100 cut to an int, so 0.756 is shown as "75".
			arrayList1.add(((int) (ColorAndRatioUtils
					.parseFloatOrZero(temp.getSource()) * 100.0f)) + "");
			arrayList2
					.add(ColorAndRatioUtils
							.ratioInt(
									ColorAndRatioUtils
											.parseFloatOrZero(temp
													.getSource()), maxCount));
		}
		ArrayList<BarEntry> arrayList3 = new ArrayList<BarEntry>();
		arrayList3.add(new BarEntry(ColorAndRatioUtils.ratioInt(sumCount,
				maxCount) / vectors.size(), Color.parseColor("#c1ccd9")));
		chartView.setAverageEntries(arrayList3);
		chartView.setXLabels(arrayList);
		chartView.setValueTexts(arrayList1);
		chartView.setBarRatios(arrayList2);
		return chartView;
	}



}
