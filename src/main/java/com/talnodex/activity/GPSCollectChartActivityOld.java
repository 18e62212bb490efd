/*
 * Shows location-point summaries for one level of the organization, both as a bar chart
 * (histogram) and as a list (tableListView), for the day, week or month table named by tableName.
 * Loads run through dataLoader, which is built with handler, and showResult then redraws both
 * views from the shared tables list. pathStack records the drill-down path with "-1" as the top
 * level: a list click pushes an organization code and loads its children, and doBack pops one
 * level and reloads whatever is then on top. dataLoader and tables are only created by initLoader
 * at the end of initView, so no load or redraw can work before initView has run.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.adapter.OnSummaryItemClickListener;
import com.talnodex.adapter.SummaryTableAdapter;
import com.talnodex.customer.SummaryHandler;
import com.talnodex.customwidget.chartview.ChartEntry;
import com.talnodex.customwidget.chartview.MyThreeView;
import com.talnodex.customwidget.chartview.ThreeViewStyle;
import com.talnodex.dao.SummaryTable;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@Deprecated
public class GPSCollectChartActivityOld extends BaseActivity implements
		View.OnClickListener,OnSummaryItemClickListener {
	private View chartImgView;
	private MyThreeView histogram;
	public TextView backButton;
	/**
	 * Starts as the today table to match the disabled day button; the range buttons switch it, and
	 * each load and last-update lookup reads it.
	 */
	private String tableName = "ixnofen_today_point_tb";
	private SummaryTable currentSummary = null;
	private ListView tableListView = null;
	private TextView lastUpdateText = null;
	private RelativeLayout tableLayout = null;
	SummaryHandler dataLoader = null;
	private SummaryTableAdapter tableAdapter = null;
	List<SummaryTable> tables = null;
	/**
	 * The bottom entry is the "-1" pushed by initData and the top is the level being shown; doBack
	 * leaves the screen once the stack is empty.
	 */
	public Stack<String> pathStack = new Stack<String>();
	/**
	 * Handed to SummaryHandler in initLoader, so results of every load started here come back
	 * through this handler.
	 */
	private Handler handler = new GPSCollectHandler(this);
	private TextView refreshDateText;
	private TextView grayButton;


	/**
	 * Refreshes the list and then the chart from tables; the error dialog comes last, so whatever
	 * data did load is still drawn when error is non-null.
	 */
	void showResult(String error) {

		updateTable();

		updateChart();

		if (error != null)
			showErrorDialog(error);
	}

	private Button chartImgButton;
	private Button digitalButton;

	/**
	 * Only loadData passes this cancel callback to its progress dialog; every other createProgress
	 * call here is given none.
	 */
	private final DialogCancelListener progressCallback = new GPSCollectCancelListener(
			this);

	@SuppressLint("NewApi")
	private void showErrorDialog(String message) {
		DialogHelper dialogHelper = DialogHelper.getInstance(this);
		dialogHelper.showAlertDialog(getResources().getString(R.string.alert_dialog_tip),
				message,
				getResources().getString(R.string.friendly_ok),
                new GPSCollectDialogListener(this));
	}

	private Button dayButton;
	private Button weekButton;
	private Button monthButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgress("请稍候…", "正在刷新数据…");
		createIng();
	}

	/**
	 * A path of "-1" means top level, so the title comes from the parent of the current employee.
	 * The employee code is read from preferences and, when it is the empty string, looked up from
	 * the device account.
	 */
	private void updateChart() {
		String currentTitle = null;
		ThreeViewStyle rb = histogram.getRb();
		String currentPath = this.pathStack.peek();
		if (currentPath.equals("-1")) {
			String employeeCode = PreferenceHelper.getInstance(context).getString("employeeCode");
			if ("".equals(employeeCode)) {
				employeeCode = dataLoader.getCodeByDevice(PreferenceHelper
						.getCurrentAccountFromContext(context));
			}
			currentPath = dataLoader.getParentCode(employeeCode);
		}
		currentTitle = dataLoader.getOrgName(currentPath);
		histogram.getTitle().setLabel(currentTitle);
		// Bars are cleared before being added again, so repeated refreshes do not pile up old
		// entries.
		rb.getItems().clear();
		String lastupdateString = this.dataLoader.getLastUpdateTime(tableName);

		refreshDateText.setText("最近更新:" + lastupdateString);

		// the first row is skipped in the chart
		for (int i = 1; i < tables.size(); i++) {
			StringBuilder builder = new StringBuilder();
			builder.append("").append(tables.get(i).getEmployeeCount());
			// Each label gets a budget of 12 characters minus the digits of the employee count,
			// halved. For a count of 125 the budget is (12 - 3) / 2 = 4, so a name longer than 4
			// characters becomes its first 4 characters plus "...".
			int barMargin = (12 - builder.toString().length()) / 2;
			String name = null;
			if (tables.get(i).getName().length() > barMargin)
				name = tables.get(i).getName().substring(0, barMargin) + "...";
			else
				name = tables.get(i).getName();
			// Type "0" rows, the ones onItemClick can drill into, also show their count, as in
			// "Sale...(125)".
			if (tables.get(i).getType().equals("0"))
				name += "(" + tables.get(i).getEmployeeCount() + ")";
			// "---" in any of the three values means no data, and that row still gets a bar with
			// all values at zero so every listed row keeps a bar; otherwise each value is parsed
			// as a float.
			if (!tables.get(i).getBluePoint().equals("---")
					&& !tables.get(i).getRedPoint().equals("---")
					&& !tables.get(i).getGrayPoint().equals("---")) {
				rb.getItems().add(
						new ChartEntry(name, Float.parseFloat(tables.get(i)
								.getRedPoint()), Float.parseFloat(tables.get(i)
								.getBluePoint()), Float.parseFloat(tables.get(i)
								.getGrayPoint())));
			} else
				rb.getItems().add(
						new ChartEntry(name, 0, 0, 0));
		}

		// Restarting the animation is what redraws the chart with the rebuilt items.
		histogram.restartAnimation();
	}

	/**
	 * The adapter gets the same tables list again and is told to redraw; the last-update text is
	 * read for the current tableName.
	 */
	private void updateTable() {
		this.tableAdapter.setSummaries(tables);
		this.tableAdapter.notifyDataSetChanged();
		String lastUpdateTimeString = this.dataLoader
				.getLastUpdateTime(tableName);
		lastUpdateText.setText("最近更新:"
				+ lastUpdateTimeString);
	}

	/**
	 * Callers enable both buttons and then disable the one just chosen, so the disabled button
	 * always marks the active view.
	 */
	private void enableChartButtons() {

		digitalButton.setEnabled(true);
		chartImgButton.setEnabled(true);
	}

	/**
	 * Same pattern as enableChartButtons: only the chosen range stays disabled.
	 */
	private void enableRangeButtons() {

		dayButton.setEnabled(true);
		weekButton.setEnabled(true);
		monthButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gray_btn:
			startActivity(new Intent(this,GrayChatActivity.class));
			break;
		case R.id.btnChartImg:
			enableChartButtons();
			chartImgButton.setEnabled(false);
			chartImgView.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
			break;
		case R.id.btnChartDigital:
			enableChartButtons();
			digitalButton.setEnabled(false);
			chartImgView.setVisibility(View.GONE);
			tableLayout.setVisibility(View.VISIBLE);
			break;
		// Range buttons change tableName and then reload the current drill level, so the level
		// stays the same and only the period changes.
		case R.id.btnDay:
			tableName = "ixnofen_today_point_tb";
			enableRangeButtons();
			dayButton.setEnabled(false);
			loadCurrentData();
			break;
		case R.id.btnWeek:
			tableName = "ixnofen_week_point_tb";
			enableRangeButtons();
			weekButton.setEnabled(false);
			loadCurrentData();
			break;
		case R.id.btnMonth:
			tableName = "ixnofen_month_point_tb";
			enableRangeButtons();
			monthButton.setEnabled(false);
			loadCurrentData();
			break;
		}
	}
	@Override
	public void initData() {
		// The root marker must be pushed before anything peeks at pathStack; the first load always
		// reads the today table, matching tableName's starting value.
		pathStack.push("-1");
		this.dataLoader.loadPointsAsync(1, "ixnofen_today_point_tb");
	}
	/**
	 * At the root the summary is reloaded with loadPointsAsync; at any deeper level the children
	 * of the code on top of the stack are loaded instead.
	 */
	private void loadCurrentData(){
		String parentCode = this.pathStack.peek();
		if (parentCode.equals("-1")) {

			createProgress("请稍候…", "正在刷新数据…");

			dataLoader.loadPointsAsync(1, tableName);
		} else
			loadChildData(parentCode);
	}
	/**
	 * Unlike the other loads, this one calls syncLocationPoint and passes progressCallback to its
	 * progress dialog.
	 */
	final void loadData() {
		createProgress("请稍候…", "正在刷新数据…", progressCallback);
		dataLoader.syncLocationPoint(1, tableName);
	}

	/**
	 * tables is the same list instance the adapter holds, so updateTable and updateChart both read
	 * what the adapter shows.
	 */
	private void initLoader() {
		dataLoader = new SummaryHandler(context, handler);
		tables = new ArrayList<SummaryTable>();
		tableAdapter = new SummaryTableAdapter(tables, context);
		tableAdapter.setOnItemClickListener(this);
		tableListView.setAdapter(tableAdapter);
	}

	@Override
	public void initView() {
		this.chartImgView = findViewById(R.id.chartImg);
		this.grayButton = (TextView) this.findViewById(R.id.gray_btn);
		this.grayButton.setOnClickListener(this);
		this.histogram = (MyThreeView) findViewById(R.id.myHistogram1);
		this.histogram.setOnMyClickListener(new GPSCollectChartClickListener(this));
		this.backButton = (TextView) this.findViewById(R.id.top_left_imgBtn);
		this.backButton.setOnClickListener(new GPSCollectBackListener(this));
		this.refreshDateText = (TextView) this.findViewById(R.id.tvRefreshDate);
		this.topTitle = (TextView) this.findViewById(R.id.top_activity_name);
		this.topTitle.setText("汇总");
		
		TextView refresh = (TextView) this.findViewById(R.id.top_right_btn);
		refresh.setText("刷新");
		refresh.setOnClickListener(new GPSCollectRefreshListener(this));

		this.chartImgButton = (Button) this.findViewById(R.id.btnChartImg);
		// The chart button and the day button start disabled to mark the chart view and the today
		// range as the current choices.
		this.chartImgButton.setEnabled(false);
		this.chartImgButton.setOnClickListener(this);
		this.digitalButton = (Button) this
				.findViewById(R.id.btnChartDigital);
		this.digitalButton.setOnClickListener(this);

		this.dayButton = (Button) this.findViewById(R.id.btnDay);
		this.dayButton.setEnabled(false);
		this.dayButton.setOnClickListener(this);
		this.weekButton = (Button) this.findViewById(R.id.btnWeek);
		this.weekButton.setOnClickListener(this);

		this.monthButton = (Button) this.findViewById(R.id.btnMonth);
		this.monthButton.setOnClickListener(this);
		this.tableLayout = (RelativeLayout) this.findViewById(R.id.table_list);
		this.tableListView = (ListView) this.findViewById(R.id.table_listview);
		this.lastUpdateText = (TextView) this
				.findViewById(R.id.table_lastupdate_time);
		// Must come last, because it attaches the adapter to tableListView, which is only found
		// above.
		initLoader();
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_collect;
	}

	private void loadChildData(String parentCode) {
		createProgress("请稍候…", "正在刷新数据…");

		this.dataLoader.loadOrgPointsAsync(parentCode, tableName);
	}


	/**
	 * Only type "0" rows with more than zero employees drill down; the code is pushed right after
	 * the load starts, so doBack can return to the level above.
	 */
	@Override
	public void onItemClick(int position) {
		
		SummaryTable selectedSummary = this.tables.get(position);
		if (selectedSummary.getType().equals("0")
				&& selectedSummary.getEmployeeCount() > 0) {
			
			loadChildData(selectedSummary.getCode());
			GPSCollectChartActivityOld.this.pathStack
					.push(selectedSummary.getCode());
		}
	}
	/**
	 * For a stack of [-1, A, B], back leaves [-1, A] and loads A's children, the next back leaves
	 * [-1] and reloads the top summary, and the one after that empties the stack and calls
	 * super.doBack.
	 */
	@Override
	public void doBack()
	{
		if(!this.pathStack.isEmpty())
			this.pathStack.pop();
		if(this.pathStack.size()==0)
			super.doBack();
		else{
			String parentCode = this.pathStack.peek();
			if(parentCode.equals("-1")){
				
				createProgress("请稍候…", "正在刷新数据…");
				
				dataLoader.loadPointsAsync(1, tableName);
			}else
				loadChildData(parentCode);
		}
	}
}
